// Stand-in for Minecraft 1.6.4 (net.minecraft.inventory): the player's own 45-slot container (crafting, armour, main, hotbar).
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

public class ContainerPlayer extends Container {
    private final InventoryCrafting craftMatrix = new InventoryCrafting(2, 2);
    private final InventoryCrafting craftResult = new InventoryCrafting(1, 1);

    /**
     * No recipe lookup: nothing fills the result slot, whereas the real container recomputes the
     * crafting result whenever the grid changes.
     */
    public ContainerPlayer(InventoryPlayer inventory, boolean isLocalWorld, EntityPlayer player) {
        func_75146_a(new SlotCrafting(craftResult, 0, 144, 36));
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 2; col++)
                func_75146_a(new Slot(craftMatrix, col + row * 2, 88 + col * 18, 26 + row * 18));
        for (int i = 0; i < 4; i++)
            func_75146_a(new SlotArmor(inventory, inventory.func_70302_i_() - 1 - i, 8, 8 + i * 18, i));
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                func_75146_a(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            func_75146_a(new Slot(inventory, col, 8 + col * 18, 142));
    }

    public boolean func_75145_c(EntityPlayer player) {
        return true;
    }

    @Override
    public void func_75134_a(EntityPlayer player) {
        super.func_75134_a(player);
        for (int i = 0; i < 4; i++) {
            ItemStack s = craftMatrix.func_70304_b(i);
            if (s != null) player.func_71021_b(s);
        }
        craftResult.func_70299_a(0, null);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = (Slot) field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return null;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        if (index == 0) {
            if (!func_75135_a(stack, 9, 45, true)) return null;
            slot.func_75220_a(stack, copy);
        } else if (index >= 1 && index < 9) {
            if (!func_75135_a(stack, 9, 45, false)) return null;
        } else if (copy.func_77973_b() instanceof ItemArmor
                && !func_75139_a(5 + ((ItemArmor) copy.func_77973_b()).field_77881_a).func_75216_d()) {
            int armor = 5 + ((ItemArmor) copy.func_77973_b()).field_77881_a;
            if (!func_75135_a(stack, armor, armor + 1, false)) return null;
        } else if (index >= 9 && index < 36) {
            if (!func_75135_a(stack, 36, 45, false)) return null;
        } else if (index >= 36 && index < 45) {
            if (!func_75135_a(stack, 9, 36, false)) return null;
        } else if (!func_75135_a(stack, 9, 45, false)) {
            return null;
        }
        if (stack.field_77994_a == 0) slot.func_75215_d(null);
        else slot.func_75218_e();
        if (stack.field_77994_a == copy.field_77994_a) return null;
        slot.func_82870_a(player, stack);
        return copy;
    }
}
