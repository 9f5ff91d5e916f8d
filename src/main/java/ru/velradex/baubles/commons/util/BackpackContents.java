package ru.velradex.baubles.commons.util;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes a backpack's contents in the item's
 * {@link #TAG_ITEMS BackpackItems} NBT tag.
 */
public final class BackpackContents {

    /** The backpack stack's NBT key holding the item list. */
    public static final String TAG_ITEMS = "BackpackItems";

    /**
     * These entry keys tie readAll to what writeAll produces. Renaming one stops stored contents
     * from being read back.
     */
    private static final String TAG_SLOT = "Slot";
    private static final String TAG_ID = "id";
    private static final String TAG_DAMAGE = "Damage";
    private static final String TAG_COUNT = "Count";
    private static final String TAG_NBT = "tag";

    /** Generation counter for backpack contents synchronisation. */
    public static volatile int syncGeneration = 0;

    private BackpackContents() {
    }

    /** Whether {@code backpackStack} carries any stored items at all. */
    public static boolean hasAnyItems(
            final @NotNull ItemStack backpackStack
    ) {
        if (!backpackStack.func_77942_o())
            return false;

        final NBTTagCompound tag = backpackStack.func_77978_p();
        // A list that exists but is empty counts as no items.
        return tag.func_74764_b(TAG_ITEMS)
                && tag.func_74761_m(TAG_ITEMS).func_74745_c() > 0;
    }

    /**
     * Reads the stored items indexed by slot, {@code slotCount} wide; slots
     * beyond {@code slotCount} and unknown item ids are ignored.
     */
    public static @NotNull ItemStack[] readAll(
            final @NotNull ItemStack backpackStack,
            final int slotCount
    ) {
        // Slots with no stored entry stay null. A negative slotCount throws when the array is
        // created.
        final ItemStack[] result = new ItemStack[slotCount];
        if (!backpackStack.func_77942_o())
            return result;

        final NBTTagCompound tag = backpackStack.func_77978_p();
        if (!tag.func_74764_b(TAG_ITEMS))
            return result;

        final NBTTagList list = tag.func_74761_m(TAG_ITEMS);
        for (int i = 0; i < list.func_74745_c(); i++) {
            final NBTTagCompound entry = (NBTTagCompound) list.func_74743_b(i);

            // The slot is read as an unsigned byte, so a stored -1 reads as 255. It is dropped
            // unless slotCount is above 255.
            final int slot = entry.func_74771_c(TAG_SLOT) & 0xFF;
            if (slot < 0 || slot >= slotCount)
                continue;

            // The id is read as an unsigned short; for example, a stored -1 becomes 65535. Ids
            // past the end of Item.field_77698_e, or with a null entry there, are skipped.
            final int itemId = entry.func_74765_d(TAG_ID) & 0xFFFF;
            if (itemId < 0 || itemId >= Item.field_77698_e.length || Item.field_77698_e[itemId] == null)
                continue;

            final ItemStack stack = new ItemStack(
                    itemId,
                    entry.func_74762_e(TAG_COUNT),
                    entry.func_74765_d(TAG_DAMAGE)
            );
            if (entry.func_74764_b(TAG_NBT))
                stack.func_77982_d((NBTTagCompound) entry.func_74775_l(TAG_NBT).func_74737_b());

            // A later entry for the same slot overwrites an earlier one.
            result[slot] = stack;
        }
        return result;
    }

    /**
     * Writes {@code slots} into the backpack's item list. Empty slots are
     * skipped; the count is taken from {@link CoinBigCount#get} and the
     * {@link CoinBigCount#TAG} key is dropped from the stored item tag.
     */
    public static void writeAll(
            final @NotNull ItemStack backpackStack,
            final @NotNull ItemStack[] slots
    ) {
        final NBTTagList list = new NBTTagList();
        for (int i = 0; i < slots.length; i++) {
            final ItemStack stack = slots[i];
            // CoinBigCount.get also resets the size of a BigCount stack in slots to 1. Stacks
            // whose count is zero or less are left out.
            final int coinCount = stack != null ? CoinBigCount.get(stack) : 0;
            if (stack == null || coinCount <= 0)
                continue;

            final NBTTagCompound entry = new NBTTagCompound();
            entry.func_74774_a(TAG_SLOT, (byte) i);
            entry.func_74777_a(TAG_ID, (short) stack.field_77993_c);
            entry.func_74777_a(TAG_DAMAGE, (short) stack.func_77960_j());
            entry.func_74768_a(TAG_COUNT, coinCount);
            if (stack.func_77942_o()) {
                final NBTTagCompound itemTag =
                        (NBTTagCompound) stack.func_77978_p().func_74737_b();
                // BigCount is removed because the Count field already holds the full value. A
                // stack read back therefore carries its count without BigCount.
                itemTag.func_82580_o(CoinBigCount.TAG);
                // A tag that held only BigCount is not stored, so the item reads back tagless.
                if (!itemTag.func_82582_d()) entry.func_74782_a(TAG_NBT, itemTag);
            }
            list.func_74742_a(entry);
        }

        final NBTTagCompound tag = backpackStack.func_77942_o()
                ? backpackStack.func_77978_p()
                : new NBTTagCompound();
        // The whole list is replaced, so any slot absent from slots is erased. Other keys on the
        // backpack's tag are kept.
        tag.func_74782_a(TAG_ITEMS, list);
        backpackStack.func_77982_d(tag);
    }

}
