/*
 * Moves coins between a BaublesSlot and a player's cursor or main inventory, measuring amounts
 * with CoinBigCount.get so that a slot's total is capped by slot.getConfiguredMaxStack, while
 * stacks sent to the inventory or cursor are capped by WITHDRAW_STACK_SIZE. quickDeposit and
 * quickWithdraw do bulk moves, and handleClick picks a move from the mouse button and from whether
 * the cursor and the slot are empty. All three share matchesType for type checks and writeAmount
 * for storing slot totals. Stacks leaving the slot get a plain field_77994_a count with
 * CoinBigCount.clear applied. The side string decides how writeAmount stores a total: only the
 * exact value "SERVER" sets pin.
 */
package ru.velradex.baubles.commons.handlers.baubles;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;
import ru.velradex.baubles.commons.util.CoinBigCount;
import ru.velradex.baubles.commons.util.NBTTagCompare;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public final class CoinSlotActions {

    /**
     * Limit for every stack placed in the main inventory or on the cursor, and the largest chunk
     * quickWithdraw requests per pass; slot totals use getConfiguredMaxStack instead.
     */
    private static final int WITHDRAW_STACK_SIZE = 64;

    private CoinSlotActions() {
    }

    /**
     * Attempts to deposit {@code sourceStack} (with its full stack count)
     * into {@code slot}.
     *
     * @return number of coins actually transferred (0 if nothing happened).
     */
    public static int quickDeposit(@NotNull final BaublesSlot slot, @NotNull final ItemStack sourceStack, @NotNull final String side) {
        // The check is case-sensitive, so any other value, including "server", takes the
        // field_77994_a path in writeAmount.
        final boolean pin = "SERVER".equals(side);
        Baubles.log(String.format(
                "[COINDEBUG2:%s] quickDeposit ENTER baubleType=%s sourceStack=%s sourceStack.stackSize=%d",
                side, slot.getBaubleType(), sourceStack, sourceStack.field_77994_a));
        if (!slot.checkItemValid(sourceStack)) {
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit REJECT checkItemValid=false", side));
            return 0;
        }

        // A limit of 0 or 1 refuses bulk deposit, so only slots that can hold more than one coin
        // are filled here.
        final int maxStack = slot.getConfiguredMaxStack(sourceStack);
        if (maxStack <= 1) {
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit REJECT maxStack<=1 maxStack=%d", side, maxStack));
            return 0;
        }

        final ItemStack slotStack = slot.func_75211_c();
        // An empty slot counts as 0, so room below equals the whole maxStack.
        final int slotAmount = slotStack != null ? CoinBigCount.get(slotStack) : 0;
        Baubles.log(String.format(
                "[COINDEBUG2:%s] quickDeposit maxStack=%d slotStack=%s slotAmount=%d",
                side, maxStack, slotStack, slotAmount));

        // The type check applies only when the slot already holds coins; an empty slot accepts any
        // stack that passed checkItemValid.
        if (slotStack != null && !matchesType(slotStack, sourceStack)) {
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit REJECT matchesType=false slotStackTag=%s sourceStackTag=%s",
                    side,
                    slotStack.func_77942_o() ? slotStack.func_77978_p() : null,
                    sourceStack.func_77942_o() ? sourceStack.func_77978_p() : null));
            return 0;
        }

        // Example: maxStack 1000 and slotAmount 990 give room 10, so a source reading 64 deposits
        // only 10.
        final int room = maxStack - slotAmount;
        if (room <= 0) {
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit REJECT room<=0 room=%d", side, room));
            return 0;
        }

        // sourceStack itself is never reduced here, so the caller must take the returned count off
        // the source stack.
        final int deposit = Math.min(CoinBigCount.get(sourceStack), room);
        if (deposit <= 0) {
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit REJECT deposit<=0 deposit=%d", side, deposit));
            return 0;
        }

        if (slotStack == null) {
            // The new slot stack starts as a copy of the source, so item and tag carry over and
            // only the amount is rewritten.
            final ItemStack newStack = sourceStack.func_77946_l();
            writeAmount(newStack, deposit, pin);
            slot.putCoinStack(newStack);
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit NEW-SLOT deposit=%d newStack.stackSize=%d newStackCoinBigCount=%d",
                    side, deposit, newStack.field_77994_a, CoinBigCount.get(newStack)));
        } else {
            // The existing stack is changed in place, and func_75218_e follows, as it does after
            // every in-place slot edit in this class.
            writeAmount(slotStack, slotAmount + deposit, pin);
            slot.func_75218_e();
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] quickDeposit MERGE deposit=%d newTotal=%d slotStack.stackSize=%d slotStackCoinBigCount=%d",
                    side, deposit, slotAmount + deposit, slotStack.field_77994_a, CoinBigCount.get(slotStack)));
        }

        return deposit;
    }

    /**
     * Attempts to move ALL coins from {@code slot} into the player's main
     * inventory. Splits across multiple stacks if needed and clears the slot
     * once it is empty.
     *
     * @return total number of coins moved (0 if nothing happened).
     */
    public static int quickWithdraw(@NotNull final BaublesSlot slot, @NotNull final EntityPlayer player, @NotNull final String side) {
        final boolean pin = "SERVER".equals(side);
        final ItemStack slotStack = slot.func_75211_c();
        if (slotStack == null)
            return 0;

        // Holds what is still in the slot after each pass; it is written back only at the end.
        int slotAmount = CoinBigCount.get(slotStack);
        int totalWithdrawn = 0;

        // depositIntoInventory fills partly filled matching stacks first, so a pass can place
        // fewer coins than requested. Example: 150 coins and one empty inventory slot give a first
        // pass of 64. The next pass finds that stack full and no empty slot, places 0 and stops,
        // leaving 86.
        while (slotAmount > 0) {
            final int chunk = Math.min(slotAmount, WITHDRAW_STACK_SIZE);
            final int placed = depositIntoInventory(player.field_71071_by, slotStack, chunk);
            // Stopping on zero keeps a full inventory from looping forever.
            if (placed <= 0)
                break; // inventory full
            slotAmount -= placed;
            totalWithdrawn += placed;
        }

        Baubles.log(String.format(
                "[COINDEBUG2:%s] quickWithdraw totalWithdrawn=%d slotAmountAfter=%d",
                side, totalWithdrawn, slotAmount));

        // When nothing fits, the slot and its stored amount are left exactly as they were.
        if (totalWithdrawn <= 0)
            return 0;

        // An emptied slot is cleared through putCoinStack; otherwise the remainder is stored with
        // writeAmount.
        if (slotAmount <= 0) {
            slot.putCoinStack(null);
        } else {
            writeAmount(slotStack, slotAmount, pin);
            slot.func_75218_e();
        }

        return totalWithdrawn;
    }

    /**
     * Deposits {@code amount} of {@code templateStack}'s type into the player's
     * main inventory, first merging into existing matching stacks and then
     * filling empty slots. Returns how many coins were actually placed;
     * {@code amount - returned} is the overflow that couldn't fit.
     */
    private static int depositIntoInventory(@NotNull final InventoryPlayer inv, @NotNull final ItemStack templateStack, int amount) {
        int remaining = amount;

        // First pass — merge into existing matching stacks
        ItemStack[] main = inv.field_70462_a;
        // Merge pass: a matching stack reading 40 with 64 remaining gets 24 added, leaving 40 for
        // later. Stacks already at 64 or more are skipped. The new total goes into field_77994_a,
        // and CoinBigCount is then cleared.
        for (int i = 0; i < main.length && remaining > 0; i++) {
            final ItemStack existing = main[i];
            if (existing == null || !matchesType(existing, templateStack))
                continue;
            final int existingAmount = CoinBigCount.get(existing);
            int room = WITHDRAW_STACK_SIZE - existingAmount;
            if (room <= 0)
                continue;
            int add = Math.min(room, remaining);
            existing.field_77994_a = existingAmount + add;
            CoinBigCount.clear(existing);
            remaining -= add;
        }

        // Second pass — fill empty slots with new stacks
        for (int i = 0; i < main.length && remaining > 0; i++) {
            if (main[i] != null)
                continue;
            int add = Math.min(WITHDRAW_STACK_SIZE, remaining);
            // Copies the slot's stack so the tag carries over, then sets a plain count and clears
            // CoinBigCount.
            ItemStack newStack = templateStack.func_77946_l();
            newStack.field_77994_a = add;
            CoinBigCount.clear(newStack);
            inv.func_70299_a(i, newStack);
            remaining -= add;
        }

        // Returns only what was placed; the caller keeps the rest.
        return amount - remaining;
    }

    /**
     * Routes a mouse click on a coin slot.
     * Handles LMB/RMB for deposit/withdraw with BigCount accounting.
     */
    public static void handleClick(@NotNull final BaublesSlot slot, final int mouseButton,
                                    @NotNull final EntityPlayer player, @NotNull final String side) {
        final boolean pin = "SERVER".equals(side);
        final InventoryPlayer cursorInventory = player.field_71071_by;
        final ItemStack cursor = cursorInventory.func_70445_o();
        final ItemStack slotStack = slot.func_75211_c();

        // Build a reference stack describing which coin type we're dealing with
        // (slotStack wins if present; cursor provides type if slot is empty).
        final ItemStack referenceStack = slotStack != null ? slotStack : cursor;
        // getConfiguredMaxStack runs before any null check, so it receives null when both the slot
        // and the cursor are empty.
        final int maxStack = slot.getConfiguredMaxStack(referenceStack);
        // The slot amount comes from CoinBigCount.get, the same source the deposit and withdraw
        // limits below use.
        final int slotAmount = slotStack != null ? CoinBigCount.get(slotStack) : 0;

        Baubles.log(String.format(
                "[COINDEBUG2:%s] handleClick ENTER button=%d baubleType=%s slotStack=%s slotAmount=%d cursor=%s cursorAmount=%d",
                side, mouseButton, slot.getBaubleType(), slotStack, slotAmount,
                cursor, cursor != null ? CoinBigCount.get(cursor) : -1));

        // Slots limited to one item are ignored for both buttons.
        if (maxStack <= 1)
            return;

        /* Left-click */
        if (mouseButton == 0) {

            // LMB with empty cursor → withdraw everything up to 64 onto cursor
            if (cursor == null) {
                if (slotStack == null) return;

                // Example: a slot holding 150 gives 64 to the cursor and keeps 86; a slot holding
                // 30 gives all 30 and is cleared.
                final int take = Math.min(slotAmount, WITHDRAW_STACK_SIZE);
                // The cursor gets a copy with a plain count and cleared CoinBigCount, never the
                // slot's own stack.
                final ItemStack taken = slotStack.func_77946_l();
                taken.field_77994_a = take;
                CoinBigCount.clear(taken);

                final int remaining = slotAmount - take;
                if (remaining <= 0) {
                    slot.putCoinStack(null);
                } else {
                    writeAmount(slotStack, remaining, pin);
                    slot.func_75218_e();
                }

                // The cursor is set only after the slot has been updated or cleared.
                cursorInventory.func_70437_b(taken);
                Baubles.log(String.format(
                        "[COINDEBUG2:%s] handleClick LMB-WITHDRAW take=%d remaining=%d taken.stackSize=%d takenBigCount=%d",
                        side, take, remaining, taken.field_77994_a, CoinBigCount.get(taken)));
                return;
            }

            // LMB with coins on cursor → deposit
            if (!slot.checkItemValid(cursor))
                return;

            if (slotStack == null) {
                // Against an empty slot the only limit is maxStack. Example: a cursor of 64 and a
                // maxStack of 1000 move all 64, and shrinkCursor then clears the cursor.
                int deposit = Math.min(CoinBigCount.get(cursor), maxStack);
                ItemStack newStack = cursor.func_77946_l();
                writeAmount(newStack, deposit, pin);
                slot.putCoinStack(newStack);
                shrinkCursor(cursorInventory, cursor, deposit);
                Baubles.log(String.format(
                        "[COINDEBUG2:%s] handleClick LMB-DEPOSIT-NEW deposit=%d newStack.stackSize=%d newStackBigCount=%d",
                        side, deposit, newStack.field_77994_a, CoinBigCount.get(newStack)));
                return;
            }

            // A type mismatch leaves both the cursor and the slot untouched; coins are never
            // swapped.
            if (!matchesType(slotStack, cursor)) {
                Baubles.log(String.format(
                        "[COINDEBUG2:%s] handleClick LMB-DEPOSIT-MERGE REJECT matchesType=false slotStackTag=%s cursorTag=%s",
                        side, slotStack.func_77942_o() ? slotStack.func_77978_p() : null,
                        cursor.func_77942_o() ? cursor.func_77978_p() : null));
                return;
            }

            int room = maxStack - slotAmount;
            if (room <= 0)
                return;

            // Example: maxStack 1000, slotAmount 980 and a cursor of 64 deposit 20, leaving 44 on
            // the cursor.
            int deposit = Math.min(CoinBigCount.get(cursor), room);
            writeAmount(slotStack, slotAmount + deposit, pin);
            // The slot total is written first, then the cursor is reduced, then func_75218_e runs.
            shrinkCursor(cursorInventory, cursor, deposit);
            slot.func_75218_e();
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] handleClick LMB-DEPOSIT-MERGE deposit=%d newTotal=%d slotStack.stackSize=%d slotStackBigCount=%d",
                    side, deposit, slotAmount + deposit, slotStack.field_77994_a, CoinBigCount.get(slotStack)));
            return;
        }

        /* Right-click */
        if (mouseButton == 1) {

            // RMB with empty cursor → withdraw exactly 1
            if (cursor == null) {
                if (slotStack == null) return;

                final ItemStack taken = slotStack.func_77946_l();
                // Right-click with an empty cursor always takes exactly one coin, whatever the
                // slot holds.
                taken.field_77994_a = 1;
                CoinBigCount.clear(taken);

                // Taking the last coin clears the slot instead of storing 0.
                final int remaining = slotAmount - 1;
                if (remaining <= 0) {
                    slot.putCoinStack(null);
                } else {
                    writeAmount(slotStack, remaining, pin);
                    slot.func_75218_e();
                }

                cursorInventory.func_70437_b(taken);
                Baubles.log(String.format(
                        "[COINDEBUG2:%s] handleClick RMB-WITHDRAW-1 remaining=%d taken.stackSize=%d takenBigCount=%d cursorAfter=%s",
                        side, remaining, taken.field_77994_a, CoinBigCount.get(taken),
                        cursorInventory.func_70445_o()));
                return;
            }

            if (!slot.checkItemValid(cursor))
                return;

            if (slotStack == null) {
                ItemStack newStack = cursor.func_77946_l();
                // Right-click into an empty slot places a single coin, copied from the cursor so
                // it keeps the cursor's type and tag.
                writeAmount(newStack, 1, pin);
                slot.putCoinStack(newStack);
                shrinkCursor(cursorInventory, cursor, 1);
                Baubles.log(String.format(
                        "[COINDEBUG2:%s] handleClick RMB-DEPOSIT-NEW-1 newStack.stackSize=%d newStackBigCount=%d cursorAfter=%s cursorAfterAmount=%d",
                        side, newStack.field_77994_a, CoinBigCount.get(newStack),
                        cursorInventory.func_70445_o(),
                        cursorInventory.func_70445_o() != null ? CoinBigCount.get(cursorInventory.func_70445_o()) : -1));
                return;
            }

            // Both the type match and free room are required; if either fails, nothing moves and
            // only the rejection is logged.
            if (matchesType(slotStack, cursor) && slotAmount < maxStack) {
                writeAmount(slotStack, slotAmount + 1, pin);
                shrinkCursor(cursorInventory, cursor, 1);
                slot.func_75218_e();
                Baubles.log(String.format(
                        "[COINDEBUG2:%s] handleClick RMB-DEPOSIT-MERGE-1 newTotal=%d slotStack.stackSize=%d slotStackBigCount=%d cursorAfter=%s cursorAfterAmount=%d",
                        side, slotAmount + 1, slotStack.field_77994_a, CoinBigCount.get(slotStack),
                        cursorInventory.func_70445_o(),
                        cursorInventory.func_70445_o() != null ? CoinBigCount.get(cursorInventory.func_70445_o()) : -1));
                return;
            }
            // Button values other than 0 and 1 skip both branches and change nothing.
            Baubles.log(String.format(
                    "[COINDEBUG2:%s] handleClick RMB-DEPOSIT-MERGE-1 REJECTED matches=%b slotAmount=%d maxStack=%d",
                    side, matchesType(slotStack, cursor), slotAmount, maxStack));
        }
    }

    /* ---------------------------------------------------------------------- */
    /* Helpers                                                                */
    /* ---------------------------------------------------------------------- */

    /**
     * Writes the coin amount to the stack: on the server it is stored as the
     * BigCount value, otherwise only the stack size is set.
     */
    private static void writeAmount(@NotNull final ItemStack stack, final int amount, final boolean pin) {
        // Only the server path goes through CoinBigCount.set; the client path changes
        // field_77994_a alone, so the two sides store the same total in different places.
        if (pin) {
            CoinBigCount.set(stack, amount);
        } else {
            stack.field_77994_a = amount;
        }
    }

    /**
     * Reads the cursor amount through CoinBigCount.get and subtracts. The cursor is cleared when
     * nothing is left; otherwise the remainder goes into field_77994_a and CoinBigCount is
     * cleared. Example: a cursor of 64 shrunk by 20 keeps 44.
     */
    private static void shrinkCursor(@NotNull final InventoryPlayer cursorInventory, @NotNull final ItemStack cursor, final int amount) {
        final int remaining = CoinBigCount.get(cursor) - amount;
        if (remaining <= 0) {
            cursorInventory.func_70437_b(null);
        } else {
            cursor.field_77994_a = remaining;
            CoinBigCount.clear(cursor);
        }
    }

    /**
     * Two coin stacks are of the same type when item id, damage and tag match,
     * ignoring the BigCount entry and the display color.
     */
    private static boolean matchesType(@NotNull final ItemStack first, @NotNull final ItemStack second) {
        // A stack whose func_77942_o is false passes null as its tag, so how tagless and tagged
        // stacks compare rests on NBTTagCompare.
        return first.field_77993_c == second.field_77993_c
                && first.func_77960_j() == second.func_77960_j()
                && NBTTagCompare.tagsEqualIgnoringName(
                stripDisplayColor(first.func_77942_o() ? first.func_77978_p() : null),
                stripDisplayColor(second.func_77942_o() ? second.func_77978_p() : null),
                "BigCount");
    }

    @Nullable
    private static NBTTagCompound stripDisplayColor(@Nullable final NBTTagCompound tag) {
        // Tags without a display compound are returned as they are, with no copy made.
        if (tag == null || !tag.func_74764_b("display")) return tag;
        // The color entry is removed from what func_74737_b returns, not from tag itself.
        final NBTTagCompound copy = (NBTTagCompound) tag.func_74737_b();
        final NBTTagCompound display = copy.func_74775_l("display");
        // Only the color entry is dropped; other display entries still count in the comparison.
        if (display.func_74764_b("color")) {
            display.func_82580_o("color");
        }
        return copy;
    }

}
