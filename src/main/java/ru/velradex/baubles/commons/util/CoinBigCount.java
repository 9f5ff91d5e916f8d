package ru.velradex.baubles.commons.util;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.jetbrains.annotations.NotNull;

/**
 * Bridges a coin count kept in the {@code BigCount} NBT tag to a plain
 * integer, falling back to {@code stackSize} when the tag is absent.
 */
public final class CoinBigCount {

    /** The NBT key the real coin count is stored under. */
    public static final String TAG = "BigCount";

    private CoinBigCount() {
    }

    /** Removes the {@link #TAG} key, reverting to regular stacking. */
    public static void clear(
            final @NotNull ItemStack coin
    ) {
        if (coin.func_77942_o() && coin.func_77978_p().func_74764_b(TAG)) {
            coin.func_77978_p().func_82580_o(TAG);
            // A tag that held only the count goes too, so the stack matches its plain twin again.
            if (coin.func_77978_p().func_82582_d()) coin.func_77982_d(null);
        }
    }

    /**
     * The real coin count — {@link #TAG} when set (clamped to 0 and with
     * {@code stackSize} reset to 1), else plain {@code stackSize}.
     */
    public static int get(
            final @NotNull ItemStack coin
    ) {
        if (coin.func_77942_o() && coin.func_77978_p().func_74764_b(TAG)) {
            // Negative BigCount values read as 0. Reading also sets the passed stack's size to 1,
            // so get changes its argument.
            final int big = Math.max(coin.func_77978_p().func_74762_e(TAG), 0);
            if (coin.field_77994_a != 1)
                coin.field_77994_a = 1;
            return big;
        }
        return coin.field_77994_a;
    }

    /** Stores {@code count} under {@link #TAG} and sets {@code stackSize} to 1. */
    public static void set(
            final @NotNull ItemStack coin,
            final int count
    ) {
        // An existing tag is reused, so other NBT on the coin survives.
        final NBTTagCompound tag = coin.func_77942_o() ? coin.func_77978_p() : new NBTTagCompound();
        // The count is stored as given, negatives included; get later reads a negative back as 0.
        tag.func_74768_a(TAG, count);
        coin.func_77982_d(tag);
        coin.field_77994_a = 1;
    }

    /**
     * Shrinks {@code coin} by {@code amount}: if some remain, stores the rest
     * in {@code stackSize}, drops {@link #TAG} and returns {@code false};
     * otherwise returns {@code true} for the caller to empty the slot.
     */
    public static boolean shrinkInPlace(
            final @NotNull ItemStack coin,
            final int amount
    ) {
        final int remaining = get(coin) - amount;
        // If nothing is left, the coin is not changed beyond the size reset done inside get. The
        // caller must empty the slot.
        if (remaining <= 0)
            return true;
        // The rest moves into the plain size before BigCount is cleared. For example, BigCount 500
        // shrunk by 200 leaves size 300 and no tag.
        coin.field_77994_a = remaining;
        clear(coin);
        return false;
    }

}
