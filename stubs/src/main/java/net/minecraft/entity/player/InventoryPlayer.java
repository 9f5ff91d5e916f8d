// Stand-in for Minecraft 1.6.4 (net.minecraft.entity.player): the player's 36 main + 4 armour stacks and the cursor stack.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack itemStack;

    public InventoryPlayer(EntityPlayer player) {
        field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    public int func_70447_i() {
        for (int i = 0; i < field_70462_a.length; i++) if (field_70462_a[i] == null) return i;
        return -1;
    }

    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0) return false;
        int max = Math.min(stack.func_77976_d(), func_70297_j_());
        if (max > 1) {
            for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
                ItemStack there = field_70462_a[i];
                if (there != null && there.func_77969_a(stack) && ItemStack.func_77970_a(there, stack) && there.field_77994_a < max) {
                    int n = Math.min(max - there.field_77994_a, stack.field_77994_a);
                    there.field_77994_a += n;
                    stack.field_77994_a -= n;
                }
            }
        }
        for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
            if (field_70462_a[i] == null) {
                int n = Math.min(max, stack.field_77994_a);
                field_70462_a[i] = stack.func_77946_l();
                field_70462_a[i].field_77994_a = n;
                stack.field_77994_a -= n;
            }
        }
        return stack.field_77994_a == 0;
    }

    public void func_70436_m() {
        ItemStack[][] parts = {field_70462_a, field_70460_b};
        for (ItemStack[] part : parts) {
            for (int i = 0; i < part.length; i++) {
                if (part[i] != null) {
                    field_70458_d.func_71021_b(part[i]);
                    part[i] = null;
                }
            }
        }
    }

    public ItemStack func_70445_o() {
        return itemStack;
    }

    public void func_70437_b(ItemStack stack) {
        itemStack = stack;
    }

    public int func_70302_i_() {
        return field_70462_a.length + field_70460_b.length;
    }

    public ItemStack func_70301_a(int slot) {
        if (slot >= 0 && slot < 36) return field_70462_a[slot];
        if (slot >= 36 && slot < 40) return field_70460_b[slot - 36];
        return null;
    }

    public ItemStack func_70298_a(int slot, int count) {
        ItemStack s = func_70301_a(slot);
        if (s == null) return null;
        if (s.field_77994_a <= count) {
            func_70299_a(slot, null);
            return s;
        }
        ItemStack part = s.func_77979_a(count);
        if (s.field_77994_a == 0) func_70299_a(slot, null);
        return part;
    }

    public ItemStack func_70304_b(int slot) {
        // Always null; the real method removes and returns the stack in a main or armour slot.
        return null;
    }

    public void func_70299_a(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 36) field_70462_a[slot] = stack;
        else if (slot >= 36 && slot < 40) field_70460_b[slot - 36] = stack;
    }

    public String func_70303_b() {
        return "container.inventory";
    }

    public boolean func_94042_c() {
        return false;
    }

    public int func_70297_j_() {
        return 64;
    }

    public void func_70296_d() {
    }

    public boolean func_70300_a(EntityPlayer player) {
        // Always true; the real method refuses a dead owner or a player farther than 8 blocks
        // away.
        return true;
    }

    public void func_70295_k_() {
    }

    public void func_70305_f() {
    }

    public boolean func_94041_b(int slot, ItemStack stack) {
        return true;
    }
}
