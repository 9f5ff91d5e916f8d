// Stand-in for Minecraft 1.6.4 (net.minecraft.inventory): the crafting result slot (takes nothing in; no recipes here).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class SlotCrafting extends Slot {
    public SlotCrafting(IInventory result, int index, int x, int y) {
        super(result, index, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return false;
    }
}
