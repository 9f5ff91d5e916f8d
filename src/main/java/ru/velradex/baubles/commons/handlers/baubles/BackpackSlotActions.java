package ru.velradex.baubles.commons.handlers.baubles;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.guis.backpack.inventory.BackpackInventory;
import ru.velradex.baubles.commons.guis.backpack.slots.BackpackSlot;
import ru.velradex.baubles.commons.util.BackpackConfig;
import ru.velradex.baubles.commons.util.CoinBigCount;
import ru.velradex.baubles.commons.util.NBTTagCompare;

/**
 * Click, quick-deposit and quick-withdraw logic for {@link BackpackSlot}.
 * Pure logic; it holds no inventory.
 */
public final class BackpackSlotActions {

    private static final int WITHDRAW_STACK_SIZE = 64;

    private BackpackSlotActions() {
    }

    /**
     * Deposits as much of {@code sourceStack} into {@code slot} as the slot has room for.
     * Amounts are read through {@link CoinBigCount}, so they are not capped to 64.
     *
     * @param pin when {@code true} the slot item's amount is written via
     *            {@link CoinBigCount}; when {@code false} plain {@code stackSize} is used.
     * @return how many items were deposited into the slot.
     */
    public static int quickDeposit(@NotNull BackpackSlot slot, @NotNull ItemStack sourceStack,
                                    @NotNull EntityPlayer player, boolean pin) {
        // The tag in square brackets is SERVER when pin is true and CLIENT otherwise. Every debug
        // line here uses the same rule.
        Baubles.log(String.format("[BPDEBUG:%s] quickDeposit ENTER slotIndex=%d sourceStack=%s sourceStack.stackSize=%d sourceCoinBigCount=%d",
                pin ? "SERVER" : "CLIENT", slot.getSlotIndex(), sourceStack, sourceStack.field_77994_a, CoinBigCount.get(sourceStack)));
        // A stack that func_75214_a rejects is never stored. A chat notice follows only when
        // BackpackConfig disallows the item itself.
        if (!slot.func_75214_a(sourceStack)) {
            Baubles.log(String.format("[BPDEBUG:%s] quickDeposit REJECT isItemValid=false", pin ? "SERVER" : "CLIENT"));
            notifyIfLoreRejected(player, sourceStack);
            return 0;
        }
        int maxStack = slot.func_75219_a();
        ItemStack slotStack = slot.func_75211_c();
        int slotAmount = slotStack != null ? CoinBigCount.get(slotStack) : 0;
        Baubles.log(String.format("[BPDEBUG:%s] quickDeposit maxStack=%d slotStack=%s slotAmount=%d",
                pin ? "SERVER" : "CLIENT", maxStack, slotStack, slotAmount));
        if (slotStack != null && !matchesType(slotStack, sourceStack)) {
            logMismatch(pin ? "SERVER" : "CLIENT", "quickDeposit", slotStack, sourceStack);
            return 0;
        }

        // Both amounts come from CoinBigCount, so room can exceed 64. For example, maxStack 1000
        // and slotAmount 950 give room 50, and a 64-item source then deposits 50.
        int room = maxStack - slotAmount;
        if (room <= 0) {
            Baubles.log(String.format("[BPDEBUG:%s] quickDeposit REJECT room<=0 room=%d", pin ? "SERVER" : "CLIENT", room));
            return 0;
        }
        // sourceStack is never changed here. The caller must remove the returned amount from the
        // source itself.
        int deposit = Math.min(CoinBigCount.get(sourceStack), room);
        if (deposit <= 0) {
            Baubles.log(String.format("[BPDEBUG:%s] quickDeposit REJECT deposit<=0 deposit=%d", pin ? "SERVER" : "CLIENT", deposit));
            return 0;
        }

        if (slotStack == null) {
            // The slot gets a copy, so later amount writes on the slot never reach the source
            // stack.
            ItemStack newStack = sourceStack.func_77946_l();
            writeAmount(newStack, deposit, pin);
            slot.func_75215_d(newStack);
            Baubles.log(String.format("[BPDEBUG:%s] quickDeposit NEW-SLOT deposit=%d newStack=%s newStack.stackSize=%d newStackCoinBigCount=%d",
                    pin ? "SERVER" : "CLIENT", deposit, newStack, newStack.field_77994_a, CoinBigCount.get(newStack)));
        } else {
            // Merging writes the new total into the stored stack in place, before func_75218_e is
            // called on the slot.
            writeAmount(slotStack, slotAmount + deposit, pin);
            slot.func_75218_e();
            Baubles.log(String.format("[BPDEBUG:%s] quickDeposit MERGE deposit=%d newTotal=%d slotStack.stackSize=%d slotStackCoinBigCount=%d",
                    pin ? "SERVER" : "CLIENT", deposit, slotAmount + deposit, slotStack.field_77994_a, CoinBigCount.get(slotStack)));
        }
        return deposit;
    }

    /**
     * @return the slot in {@code inventory} that should receive {@code stack} — the slot
     * already holding the same item with room, otherwise the first empty slot that accepts
     * it; {@code null} if none.
     */
    @Nullable
    public static BackpackSlot findMatchingSlot(@NotNull BackpackInventory inventory,
                                                 @NotNull ItemStack stack) {
        // A matching stack with room wins over an empty slot, even an empty slot with a lower
        // index. The first empty accepting slot is only the fallback.
        int firstEmpty = -1;
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            // This BackpackSlot is a temporary wrapper built for the checks. Its 0,0 position is
            // never used for display.
            BackpackSlot candidate = new BackpackSlot(inventory, i, 0, 0);
            if (!candidate.func_75214_a(stack)) {
                continue;
            }
            ItemStack current = candidate.func_75211_c();
            if (current != null) {
                // A matching stack already at the slot's limit is skipped, so the search moves on
                // rather than returning a full slot.
                if (matchesType(current, stack) && CoinBigCount.get(current) < candidate.func_75219_a()) {
                    return candidate;
                }
            } else if (firstEmpty < 0) {
                firstEmpty = i;
            }
        }
        return firstEmpty >= 0 ? new BackpackSlot(inventory, firstEmpty, 0, 0) : null;
    }

    /**
     * Withdraws the entire stored amount of {@code slot} into the player's main
     * inventory, leaving any remainder in the backpack.
     *
     * @return how many items were moved out of the backpack.
     */
    public static int quickWithdraw(@NotNull BackpackSlot slot, @NotNull EntityPlayer player, boolean pin) {
        ItemStack slotStack = slot.func_75211_c();
        if (slotStack == null) {
            return 0;
        }
        // The stored amount is moved out in chunks of at most 64. For example, 150 stored with
        // room for only 100 in the inventory moves 64, then 36, then places 0 and stops, leaving
        // 50 in the backpack.
        int slotAmount = CoinBigCount.get(slotStack);
        int totalWithdrawn = 0;
        while (slotAmount > 0) {
            int chunk = Math.min(slotAmount, WITHDRAW_STACK_SIZE);
            int placed = depositIntoInventory(player.field_71071_by, slotStack, chunk);
            // Every pass either places at least one item or breaks out, so the loop always ends.
            if (placed <= 0) {
                break; // inventory full
            }
            slotAmount -= placed;
            totalWithdrawn += placed;
        }
        Baubles.log(String.format("[BPDEBUG:%s] quickWithdraw totalWithdrawn=%d slotAmountAfter=%d",
                pin ? "SERVER" : "CLIENT", totalWithdrawn, slotAmount));
        // When nothing fit, the slot is left exactly as it was.
        if (totalWithdrawn <= 0) {
            return 0;
        }
        if (slotAmount <= 0) {
            slot.func_75215_d(null);
        } else {
            writeAmount(slotStack, slotAmount, pin);
            slot.func_75218_e();
        }
        return totalWithdrawn;
    }

    /**
     * Merges/places up to {@code amount} of {@code templateStack} into the player inventory,
     * capped at 64 per slot, or at the item's own stack size when that is smaller (vanilla amounts).
     * @return items actually placed.
     */
    private static int depositIntoInventory(@NotNull InventoryPlayer inv, @NotNull ItemStack templateStack, int amount) {
        // Two passes: first top up matching stacks, then fill empty slots. This keeps existing
        // stacks merged before new ones are started. Only the main inventory array is filled.
        int remaining = amount;
        int stackLimit = Math.min(WITHDRAW_STACK_SIZE, templateStack.func_77976_d());
        ItemStack[] main = inv.field_70462_a;
        for (int i = 0; i < main.length && remaining > 0; i++) {
            ItemStack existing = main[i];
            if (existing != null && matchesType(existing, templateStack)) {
                int existingAmount = CoinBigCount.get(existing);
                // The per-slot cap is stackLimit. An existing stack of 40 (limit 64) takes at most
                // 24 more.
                int room = stackLimit - existingAmount;
                if (room > 0) {
                    int add = Math.min(room, remaining);
                    // The existing amount is read through CoinBigCount but written back as plain
                    // stackSize, with the count tag cleared.
                    existing.field_77994_a = existingAmount + add;
                    CoinBigCount.clear(existing);
                    remaining -= add;
                }
            }
        }
        for (int i = 0; i < main.length && remaining > 0; i++) {
            if (main[i] == null) {
                int add = Math.min(stackLimit, remaining);
                // New stacks are copies of the template with the count tag cleared, so the stored
                // stack's tag never leaks into the player inventory.
                ItemStack newStack = templateStack.func_77946_l();
                newStack.field_77994_a = add;
                CoinBigCount.clear(newStack);
                inv.func_70299_a(i, newStack);
                remaining -= add;
            }
        }
        // The return value is how many items were placed. If both passes ran out of room, it is
        // less than amount.
        return amount - remaining;
    }

    /**
     * Handles a left or right click on the backpack slot. Slot amounts are read through
     * {@link CoinBigCount}, so they are not capped to the short {@code stackSize}.
     *
     * @param pin when {@code true} the slot item's amount is written in NBT via
     *            {@link CoinBigCount}; when {@code false} it is set on the plain
     *            {@code stackSize}.
     */
    public static void handleClick(@NotNull BackpackSlot slot, int mouseButton,
                                    @NotNull EntityPlayer player, boolean pin) {
        InventoryPlayer cursorInventory = player.field_71071_by;
        ItemStack cursor = cursorInventory.func_70445_o();
        ItemStack slotStack = slot.func_75211_c();
        int maxStack = slot.func_75219_a();
        int slotAmount = slotStack != null ? CoinBigCount.get(slotStack) : 0;
        Baubles.log(String.format("[BPDEBUG:%s] handleClick ENTER button=%d slotIndex=%d slotStack=%s slotAmount=%d cursor=%s cursorAmount=%d",
                pin ? "SERVER" : "CLIENT", mouseButton, slot.getSlotIndex(), slotStack, slotAmount, cursor,
                cursor != null ? CoinBigCount.get(cursor) : -1));

        // Only button 0 and button 1 do anything. Any other button leaves both the slot and the
        // cursor untouched.
        if (mouseButton == 0) { // left click
            if (cursor == null) {
                // Pick up at most one vanilla stack (64); the rest stays in the slot.
                if (slotStack == null) {
                    return;
                }
                // The stack on the cursor is a copy capped at 64 (or the item's own stack size)
                // and carries no count tag. With 150 stored, 64 go to the cursor and 86 stay.
                int take = Math.min(slotAmount, Math.min(WITHDRAW_STACK_SIZE, slotStack.func_77976_d()));
                ItemStack taken = slotStack.func_77946_l();
                taken.field_77994_a = take;
                CoinBigCount.clear(taken);
                int remaining = slotAmount - take;
                if (remaining <= 0) {
                    slot.func_75215_d(null); // nothing left in the slot
                } else {
                    writeAmount(slotStack, remaining, pin);
                    slot.func_75218_e();
                }
                cursorInventory.func_70437_b(taken);
                Baubles.log(String.format("[BPDEBUG:%s] handleClick WITHDRAW take=%d remaining=%d taken.stackSize=%d takenCoinBigCount=%d cursorAfter=%s cursorAfterAmount=%d",
                        pin ? "SERVER" : "CLIENT", take, remaining, taken.field_77994_a, CoinBigCount.get(taken),
                        cursorInventory.func_70445_o(),
                        cursorInventory.func_70445_o() != null ? CoinBigCount.get(cursorInventory.func_70445_o()) : -1));
            } else if (slot.func_75214_a(cursor)) {
                if (slotStack == null) {
                    // An empty slot takes the cursor amount up to maxStack. Any excess stays on
                    // the cursor.
                    int deposit = Math.min(CoinBigCount.get(cursor), maxStack);
                    // The copy is made before shrinkCursor runs, so the slot and the cursor never
                    // share one ItemStack object.
                    ItemStack newStack = cursor.func_77946_l();
                    writeAmount(newStack, deposit, pin);
                    slot.func_75215_d(newStack);
                    shrinkCursor(cursorInventory, cursor, deposit);
                    Baubles.log(String.format("[BPDEBUG:%s] handleClick DEPOSIT-NEW deposit=%d newStack.stackSize=%d newStackCoinBigCount=%d",
                            pin ? "SERVER" : "CLIENT", deposit, newStack.field_77994_a, CoinBigCount.get(newStack)));
                } else if (matchesType(slotStack, cursor)) {
                    int room = maxStack - slotAmount;
                    if (room <= 0) {
                        // When the matching slot is already full, the click changes nothing.
                        return;
                    }
                    int deposit = Math.min(CoinBigCount.get(cursor), room);
                    writeAmount(slotStack, slotAmount + deposit, pin);
                    shrinkCursor(cursorInventory, cursor, deposit);
                    slot.func_75218_e();
                    Baubles.log(String.format("[BPDEBUG:%s] handleClick DEPOSIT-MERGE deposit=%d newTotal=%d slotStack.stackSize=%d slotStackCoinBigCount=%d",
                            pin ? "SERVER" : "CLIENT", deposit, slotAmount + deposit, slotStack.field_77994_a, CoinBigCount.get(slotStack)));
                } else {
                    // On a type mismatch nothing is swapped. Both the cursor and the slot keep
                    // their stacks.
                    logMismatch(pin ? "SERVER" : "CLIENT", "handleClick DEPOSIT-MERGE", slotStack, cursor);
                }
            } else {
                notifyIfLoreRejected(player, cursor);
            }
        } else if (mouseButton == 1) { // right click
            if (cursor == null) {
                if (slotStack == null) {
                    return;
                }
                // A right click with an empty cursor takes exactly one item. When only one was
                // stored, the slot is cleared.
                ItemStack taken = slotStack.func_77946_l();
                taken.field_77994_a = 1;
                CoinBigCount.clear(taken);
                int remaining = slotAmount - 1;
                if (remaining <= 0) {
                    slot.func_75215_d(null);
                } else {
                    writeAmount(slotStack, remaining, pin);
                    slot.func_75218_e();
                }
                cursorInventory.func_70437_b(taken);
            } else if (slot.func_75214_a(cursor)) {
                if (slotStack == null) {
                    ItemStack newStack = cursor.func_77946_l();
                    writeAmount(newStack, 1, pin);
                    slot.func_75215_d(newStack);
                    shrinkCursor(cursorInventory, cursor, 1);
                } else if (matchesType(slotStack, cursor) && slotAmount < maxStack) {
                    writeAmount(slotStack, slotAmount + 1, pin);
                    shrinkCursor(cursorInventory, cursor, 1);
                    slot.func_75218_e();
                }
            } else {
                notifyIfLoreRejected(player, cursor);
            }
        }
    }

    private static void notifyIfLoreRejected(@NotNull EntityPlayer player,
                                              @NotNull ItemStack rejectedStack) {
        // The notice is skipped when field_72995_K is set.
        if (player.field_70170_p.field_72995_K) {
            return;
        }
        if (BackpackConfig.isBackpackItemAllowed(rejectedStack)) {
            return;
        }
        player.func_71035_c("§cЭтот предмет нельзя положить в рюкзак!");
    }

    /**
     * With pin true, only the CoinBigCount value is written and stackSize is not touched. With pin
     * false, only stackSize is written.
     */
    private static void writeAmount(@NotNull ItemStack stack, int amount, boolean pin) {
        if (pin) {
            CoinBigCount.set(stack, amount);
        } else {
            stack.field_77994_a = amount;
        }
    }

    /**
     * Removes {@code amount} from the item on the player's cursor, clearing the cursor when
     * the whole stack was placed.
     */
    private static void shrinkCursor(@NotNull InventoryPlayer cursorInventory, @NotNull ItemStack cursor, int amount) {
        // The cursor amount is read through CoinBigCount and written back as plain stackSize with
        // the tag cleared. A 64-item cursor that deposits 50 keeps 14.
        int remaining = CoinBigCount.get(cursor) - amount;
        if (remaining <= 0) {
            cursorInventory.func_70437_b(null);
        } else {
            cursor.field_77994_a = remaining;
            CoinBigCount.clear(cursor);
        }
    }

    /**
     * The "BigCount" tag key is ignored in the comparison, so a stack carrying a stored count
     * still merges with a plain stack of the same item, damage and other tags.
     */
    private static boolean matchesType(@NotNull ItemStack a, @NotNull ItemStack b) {
        return a.field_77993_c == b.field_77993_c
                && a.func_77960_j() == b.func_77960_j()
                && NBTTagCompare.tagsEqualIgnoringName(
                a.func_77942_o() ? a.func_77978_p() : null,
                b.func_77942_o() ? b.func_77978_p() : null,
                "BigCount");
    }

    private static void logMismatch(String side, String where, ItemStack slotStack, ItemStack otherStack) {
        Baubles.log(String.format("[BPDEBUG:%s] %s REJECT matchesType=false itemID(%d vs %d) damage(%d vs %d) slotTag=%s otherTag=%s",
                side, where,
                slotStack.field_77993_c, otherStack.field_77993_c,
                slotStack.func_77960_j(), otherStack.func_77960_j(),
                slotStack.func_77942_o() ? slotStack.func_77978_p() : null,
                otherStack.func_77942_o() ? otherStack.func_77978_p() : null));
    }
}
