/*
 * Slot for a BackpackInventory that takes both its stack limit and its item check from that
 * inventory, so the rules are kept in one place.
 */
package ru.velradex.baubles.commons.guis.backpack.slots;

import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.commons.guis.backpack.inventory.BackpackInventory;

public final class BackpackSlot extends Slot {

    /**
     * Backpack inventory
     */
    @NotNull
    private final BackpackInventory backpackInventory;

    public BackpackSlot(@NotNull BackpackInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.backpackInventory = inventory;
    }

    /**
     * Returns the backpack's configured per-slot limit instead of the slot's default limit.
     */
    @Override
    public int func_75219_a() {
        return backpackInventory.getMaxStack();
    }

    @Override
    public boolean func_75214_a(@Nullable ItemStack itemStack) {
        // Сейчас не позволяем вставлять в рюкзак рюкзак (это не пройдет проверку внутри BackpackInventory)
        return itemStack != null && backpackInventory.func_94041_b(getSlotIndex(), itemStack);
    }

}
