/*
 * Exposes a backpack item's contents as a GUI inventory, backed by an array of stacks read once
 * from the backpack stack in the constructor. Reads and writes go to that array. func_70298_a and
 * func_70299_a then call func_70296_d, which writes the whole array back through
 * BackpackContents.writeAll. In pin mode amounts live in each stack's BigCount value instead of
 * its stack size, and writeAmount picks between the two.
 */
package ru.velradex.baubles.commons.guis.backpack.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.commons.util.BackpackConfig;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.BackpackSize;
import ru.velradex.baubles.commons.util.CoinBigCount;

/**
 * Виртуальный инвентарь рюкзака.
 * Кеширует содержимое рюкзака в массив ItemStack для ускорения операций GUI:
 * чтение/запись выполняется из/в массив, а сериализация в NBT — только в {@link #func_70296_d()}.
 */
public final class BackpackInventory implements IInventory {

    /**
     * Стек рюкзака
     */
    @NotNull
    private final ItemStack backpackStack;

    /**
     * Кеш содержимого рюкзака.
     */
    @NotNull
    private final ItemStack[] itemStackList;

    /**
     * Per-slot limit taken from BackpackConfig for this backpack stack; func_70297_j_ returns it,
     * and getMaxStack hands it to BackpackSlot.
     */
    private final int maxStack;

    /**
     * Режим BigCount-пина: для слотов храним фактическое количество в значении BigCount
     */
    private final boolean pin;

    public BackpackInventory(@NotNull ItemStack backpackStack, @NotNull BackpackSize size, boolean pin) {
        this.backpackStack = backpackStack;
        this.itemStackList = BackpackContents.readAll(backpackStack, size.getSlotCount());
        this.maxStack = BackpackConfig.getSlotMaxStack(backpackStack);
        this.pin = pin;
        if (pin) {
            // Гарантируем что все стеки в рюкзаке уже переведены в "реальный" режим.
            for (ItemStack stack : itemStackList) {
                if (stack == null) continue;
                int bigCount = CoinBigCount.get(stack);
                CoinBigCount.set(stack, bigCount);
            }
        }
    }

    public int getMaxStack() {
        return maxStack;
    }

    @Override
    public int func_70302_i_() {
        return itemStackList.length;
    }

    @Nullable
    @Override
    public ItemStack func_70301_a(int slot) {
        if (slot < 0 || slot >= itemStackList.length)
            return null;

        return itemStackList[slot];
    }

    @Nullable
    @Override
    public ItemStack func_70298_a(int slot, int count) {
        final ItemStack stack = func_70301_a(slot);
        if (stack == null)
            return null;

        // The available amount is read through CoinBigCount in both modes, and take is capped by
        // it: 100 in the slot with count 64 gives take 64 and remaining 36, while count 150 gives
        // take 100 and empties the slot.
        final int inStack = CoinBigCount.get(stack);
        final int take = Math.min(inStack, count);

        // The returned stack is a separate copy carrying the taken amount, so the cached stack
        // keeps only the remainder.
        final ItemStack result = stack.func_77946_l();
        writeAmount(result, take);

        final int remaining = inStack - take;
        if (remaining <= 0) {
            itemStackList[slot] = null;
        } else {
            writeAmount(stack, remaining);
        }

        func_70296_d();
        return result;
    }

    @Nullable
    @Override
    public ItemStack func_70304_b(int slot) {
        final ItemStack itemStack = func_70301_a(slot);

        if (slot >= 0 && slot < itemStackList.length)
            itemStackList[slot] = null;

        return itemStack;
    }

    @Override
    public void func_70299_a(int slot, @Nullable ItemStack stack) {
        // Out-of-range slots are ignored; the given stack is stored as is, null clears the slot,
        // and the array is then serialized into the backpack.
        if (slot < 0 || slot >= itemStackList.length)
            return;

        itemStackList[slot] = stack;
        func_70296_d();
    }

    @Override
    public String func_70303_b() {
        return "Backpack";
    }

    @Override
    public boolean func_94042_c() {
        return false;
    }

    @Override
    public int func_70297_j_() {
        return maxStack;
    }

    @Override
    public void func_70296_d() {
        BackpackContents.writeAll(backpackStack, itemStackList);
    }

    @Override
    public boolean func_70300_a(@NotNull EntityPlayer entityPlayer) {
        return true;
    }

    @Override
    public void func_70295_k_() {}

    @Override
    public void func_70305_f() {}

    /**
     * Запрещает вставлять рюкзаки внутрь рюкзаков, а также неразрешённые предметы
     */
    @Override
    public boolean func_94041_b(int slot, @Nullable ItemStack itemStack) {
        // The slot index is not used, so the same rule holds for every slot, and a null stack is
        // always rejected.
        return itemStack != null &&
                BackpackConfig.getSize(itemStack) == null
                && BackpackConfig.isBackpackItemAllowed(itemStack);
    }

    /**
     * Writes an amount where the current mode keeps it: BigCount in pin mode, the plain stack size
     * otherwise.
     */
    void writeAmount(@NotNull ItemStack stack, int amount) {
        if (pin) {
            CoinBigCount.set(stack, amount);
        } else {
            stack.field_77994_a = amount;
        }
    }
}
