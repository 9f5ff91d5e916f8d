// Stand-in for Minecraft 1.6.4 (net.minecraft.inventory): one slot of a container, backed by an inventory index.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot {
    private final int slotIndex;
    public final IInventory field_75224_c;
    public int field_75222_d;
    public int field_75223_e;
    public int field_75221_f;

    public Slot(IInventory inventory, int slotIndex, int x, int y) {
        this.field_75224_c = inventory;
        this.slotIndex = slotIndex;
        this.field_75223_e = x;
        this.field_75221_f = y;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    /**
     * This is empty here, while vanilla Minecraft compares the two stacks and, when they hold the
     * same item, passes the amount taken to the crafting hook.
     */
    public void func_75220_a(ItemStack newStack, ItemStack oldStack) {
    }

    public void func_82870_a(EntityPlayer player, ItemStack stack) {
        func_75218_e();
    }

    public boolean func_75214_a(ItemStack stack) {
        return true;
    }

    public ItemStack func_75211_c() {
        return field_75224_c.func_70301_a(slotIndex);
    }

    public boolean func_75216_d() {
        return func_75211_c() != null;
    }

    public void func_75215_d(ItemStack stack) {
        field_75224_c.func_70299_a(slotIndex, stack);
        func_75218_e();
    }

    public void func_75218_e() {
        field_75224_c.func_70296_d();
    }

    public int func_75219_a() {
        return field_75224_c.func_70297_j_();
    }

    public ItemStack func_75209_a(int count) {
        return field_75224_c.func_70298_a(slotIndex, count);
    }

    public boolean func_82869_a(EntityPlayer player) {
        return true;
    }
}
