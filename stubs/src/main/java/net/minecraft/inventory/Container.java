// Stand-in for Minecraft 1.6.4 (net.minecraft.inventory): slot list, stack cache, vanilla slot clicks (modes 0, 1, 2, 4), merge and change sync.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List field_75153_a = new ArrayList();
    public List field_75151_b = new ArrayList();
    public int field_75152_c;
    protected List field_75149_d = new ArrayList();

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        field_75153_a.add(null);
        return slot;
    }

    public void func_75132_a(ICrafting crafter) {
        // Adds the same listener twice without complaint; the real method throws on a duplicate
        // and runs a change check after sending the contents.
        field_75149_d.add(crafter);
        List stacks = func_75138_a();
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack s = (ItemStack) stacks.get(i);
            field_75153_a.set(i, s == null ? null : s.func_77946_l());
        }
        crafter.func_71110_a(this, stacks);
    }

    public List func_75138_a() {
        List stacks = new ArrayList();
        for (Object slot : field_75151_b) stacks.add(((Slot) slot).func_75211_c());
        return stacks;
    }

    public void func_75142_b() {
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack current = ((Slot) field_75151_b.get(i)).func_75211_c();
            if (!ItemStack.func_77989_b((ItemStack) field_75153_a.get(i), current)) {
                ItemStack copy = current == null ? null : current.func_77946_l();
                field_75153_a.set(i, copy);
                for (Object crafter : field_75149_d) ((ICrafting) crafter).func_71111_a(this, i, copy);
            }
        }
    }

    public Slot func_75139_a(int index) {
        return (Slot) field_75151_b.get(index);
    }

    public void func_75141_a(int index, ItemStack stack) {
        func_75139_a(index).func_75215_d(stack);
    }

    public abstract boolean func_75145_c(EntityPlayer player);

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        // Returns null, so a shift-click here moves nothing unless a subclass overrides it; the
        // real default returns the slot's stack.
        return null;
    }

    public void func_75134_a(EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        if (inv.func_70445_o() != null) {
            player.func_71021_b(inv.func_70445_o());
            inv.func_70437_b(null);
        }
    }

    public ItemStack func_75144_a(int slotId, int button, int mode, EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        ItemStack result = null;
        // Modes 3, 5 and 6 of the real method (creative clone, drag-splitting and double-click
        // collecting) fall through here and do nothing.
        if ((mode == 0 || mode == 1) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                ItemStack cursor = inv.func_70445_o();
                if (cursor != null) {
                    player.func_71021_b(button == 0 ? cursor : cursor.func_77979_a(1));
                    if (button == 0 || cursor.field_77994_a == 0) inv.func_70437_b(null);
                }
            } else if (slotId >= 0 && mode == 1) {
                Slot slot = func_75139_a(slotId);
                if (slot != null && slot.func_82869_a(player)) {
                    ItemStack moved = func_82846_b(player, slotId);
                    if (moved != null) {
                        result = moved.func_77946_l();
                        if (slot.func_75211_c() != null && slot.func_75211_c().field_77993_c == moved.field_77993_c)
                            func_75144_a(slotId, button, 1, player);
                    }
                }
            } else if (slotId >= 0) {
                Slot slot = func_75139_a(slotId);
                if (slot != null) {
                    ItemStack before = slot.func_75211_c();
                    result = before == null ? null : before.func_77946_l();
                    click(slot, button, player, inv);
                    slot.func_75218_e();
                }
            }
        } else if (mode == 2 && button >= 0 && button < 9 && slotId >= 0) {
            hotbarSwap(func_75139_a(slotId), button, player, inv);
        } else if (mode == 4 && slotId >= 0 && inv.func_70445_o() == null) {
            Slot slot = func_75139_a(slotId);
            if (slot != null && slot.func_75216_d() && slot.func_82869_a(player)) {
                ItemStack dropped = slot.func_75209_a(button == 0 ? 1 : slot.func_75211_c().field_77994_a);
                slot.func_82870_a(player, dropped);
                player.func_71021_b(dropped);
            }
        }
        return result;
    }

    private void click(Slot slot, int button, EntityPlayer player, InventoryPlayer inv) {
        ItemStack inSlot = slot.func_75211_c();
        ItemStack cursor = inv.func_70445_o();
        if (inSlot == null) {
            if (cursor != null && slot.func_75214_a(cursor)) {
                int n = Math.min(button == 0 ? cursor.field_77994_a : 1, slot.func_75219_a());
                if (n > 0 && cursor.field_77994_a >= n) slot.func_75215_d(cursor.func_77979_a(n));
                if (cursor.field_77994_a == 0) inv.func_70437_b(null);
            }
        } else if (slot.func_82869_a(player)) {
            if (cursor == null) {
                int n = button == 0 ? inSlot.field_77994_a : (inSlot.field_77994_a + 1) / 2;
                inv.func_70437_b(slot.func_75209_a(n));
                if (inSlot.field_77994_a == 0) slot.func_75215_d(null);
                slot.func_82870_a(player, inv.func_70445_o());
            } else if (slot.func_75214_a(cursor)) {
                if (sameKind(inSlot, cursor)) {
                    int n = button == 0 ? cursor.field_77994_a : 1;
                    n = Math.min(n, slot.func_75219_a() - inSlot.field_77994_a);
                    n = Math.min(n, cursor.func_77976_d() - inSlot.field_77994_a);
                    if (n > 0) {
                        cursor.func_77979_a(n);
                        inSlot.field_77994_a += n;
                        if (cursor.field_77994_a == 0) inv.func_70437_b(null);
                    }
                } else if (cursor.field_77994_a <= slot.func_75219_a()) {
                    slot.func_75215_d(cursor);
                    inv.func_70437_b(inSlot);
                }
            } else if (sameKind(inSlot, cursor) && cursor.func_77976_d() > 1) {
                int n = inSlot.field_77994_a;
                if (n > 0 && n + cursor.field_77994_a <= cursor.func_77976_d()) {
                    cursor.field_77994_a += n;
                    slot.func_75209_a(n);
                    if (inSlot.field_77994_a == 0) slot.func_75215_d(null);
                    slot.func_82870_a(player, inv.func_70445_o());
                }
            }
        }
    }

    private void hotbarSwap(Slot slot, int hotbar, EntityPlayer player, InventoryPlayer inv) {
        if (slot == null || !slot.func_82869_a(player)) return;
        ItemStack held = inv.func_70301_a(hotbar);
        boolean direct = held == null || (slot.field_75224_c == inv && slot.func_75214_a(held));
        int empty = direct ? -1 : inv.func_70447_i();
        if (slot.func_75216_d() && (direct || empty > -1)) {
            ItemStack taken = slot.func_75211_c();
            inv.func_70299_a(hotbar, taken.func_77946_l());
            slot.func_75209_a(taken.field_77994_a);
            if (direct) {
                slot.func_75215_d(held);
            } else {
                inv.func_70441_a(held);
                slot.func_75215_d(null);
            }
            slot.func_82870_a(player, taken);
        } else if (!slot.func_75216_d() && held != null && slot.func_75214_a(held)) {
            inv.func_70299_a(hotbar, null);
            slot.func_75215_d(held);
        }
    }

    private static boolean sameKind(ItemStack a, ItemStack b) {
        // Ignores damage; vanilla slot clicks and merges also compare damage, so here stacks
        // differing only in damage can combine.
        return a.field_77993_c == b.field_77993_c && ItemStack.func_77970_a(a, b);
    }

    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.func_77976_d() > 1) {
            for (int i = reverse ? end - 1 : start; stack.field_77994_a > 0 && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = func_75139_a(i);
                ItemStack there = slot.func_75211_c();
                if (there != null && sameKind(there, stack) && there.field_77994_a < stack.func_77976_d()) {
                    int n = Math.min(stack.field_77994_a, stack.func_77976_d() - there.field_77994_a);
                    there.field_77994_a += n;
                    stack.field_77994_a -= n;
                    slot.func_75218_e();
                    moved = true;
                }
            }
        }
        if (stack.field_77994_a > 0) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = func_75139_a(i);
                if (slot.func_75211_c() == null) {
                    slot.func_75215_d(stack.func_77946_l());
                    stack.field_77994_a = 0;
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    public static boolean func_94527_a(Slot slot, ItemStack stack, boolean ignoreSize) {
        if (slot == null || !slot.func_75216_d()) return true;
        ItemStack there = slot.func_75211_c();
        return stack != null && stack.func_77969_a(there) && ItemStack.func_77970_a(there, stack)
                && there.field_77994_a + (ignoreSize ? 0 : stack.field_77994_a) <= stack.func_77976_d();
    }

    public static void func_94525_a(Set slots, int mode, ItemStack stack, int existing) {
        if (mode == 0) stack.field_77994_a = stack.field_77994_a / slots.size();
        else if (mode == 1) stack.field_77994_a = 1;
        stack.field_77994_a += existing;
    }

    public boolean func_94531_b(Slot slot) {
        return true;
    }
}
