// Stand-in for Minecraft 1.6.4 (net.minecraft.inventory): a player armour slot (one piece of its armour type).
package net.minecraft.inventory;

import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

class SlotArmor extends Slot {
    private final int armorType;

    SlotArmor(IInventory inventory, int index, int x, int y, int armorType) {
        super(inventory, index, x, y);
        this.armorType = armorType;
    }

    @Override
    public int func_75219_a() {
        return 1;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return stack != null && stack.func_77973_b() instanceof ItemArmor
                && ((ItemArmor) stack.func_77973_b()).field_77881_a == armorType;
    }
}
