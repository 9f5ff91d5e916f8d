/*
 * Enumerates the bauble slots and fixes each to a byte slot index. The indices are sparse, with 3
 * and 7 unused, so ordinal and slot differ: PICKAXE has ordinal 3 but slot 4. Lookups must
 * therefore go by slot. Static lookups find a type by name, ignoring case, or by slot index, and
 * return null when nothing matches. Per-slot behaviour is handed to the SlotConfig that
 * ConfigManagerAPI returns for the type: accepting items, handling death, and reading the stored
 * item. PET decides acceptance through Pets instead.
 */
package ru.velradex.baubles.api;

import java.io.Serializable;

import lombok.Getter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.gson.ItemStackGSON;
import ru.velradex.baubles.commons.pets.Pets;

/**
 * This enum represents the different possible bauble slots.
 */
public enum BaubleType implements Serializable {
    NECKLACES(0),
    RING_UP(1),
    RING_DOWN(2),

    PICKAXE(4),
    SACK(5),
    SCISSORS(6),

    BACKPACK(8),
    QUIVER(9),

    COIN_1(10),
    COIN_2(11),
    COIN_3(12),

    PET(13)
    ;

    @Getter
    private final byte slot;

    @Deprecated
    public int getSlotOfBaubleType() {
        return slot;
    }

    /**
     * Rejects indices outside 0..255 while the enum initialises. Every declared index lies between
     * 0 and 13, so the byte cast keeps each one unchanged.
     */
    BaubleType(final int slotID) {
        if (slotID > 255 || slotID < 0)
            throw new RuntimeException("Slot id can be only value from 0 to 255");
        this.slot = (byte) slotID;
    }

    /**
     * @param value
     *  Enum, represented by string
     * @return
     *  The type whose name matches, ignoring case, or null
     */
    public static @Nullable BaubleType getValue(final @NotNull String value) {
        // Linear scan that returns the first name matching without regard to case, so "ring_up"
        // yields RING_UP; an unknown name yields null.
        for (final BaubleType baubleType : values()) {
            if (baubleType.name()
                    .equalsIgnoreCase(value))
                return baubleType;
        }
        return null;
    }

    /**
     * Compares the byte slot widened to int, so 4 yields PICKAXE while 3 or 7 yield null.
     */
    public static @Nullable BaubleType getBaubleTypeOfSlot(final int slot) {
        for (final BaubleType baubleType : values()) {
            if (baubleType.getSlot() == slot)
                return baubleType;
        }
        return null;
    }

    public boolean isBaubleTypeOfSlot(final int slot) {
        return this.getSlot() == slot;
    }

    /**
     * @param itemStack
     *  ItemStack
     * @return
     *  Is the accept item.
     */
    public boolean isAcceptItem(final @NotNull ItemStack itemStack) {
        // ConfigManagerAPI has no case for PET, so PET has no SlotConfig; acceptance here depends
        // only on Pets.idOf finding an id for the stack.
        if (this == PET)
            return Pets.idOf(itemStack) != null;

        Baubles.log("\u042d\u0442\u043e \u043d\u0435 Baubles \u043f\u0440\u0435\u0434\u043c\u0435\u0442, \u043d\u043e \u0432\u0441\u0435 \u0436\u0435 \u043f\u0435\u0440\u0435\u043f\u0440\u043e\u0432\u0435\u0440\u0438\u043c!");
        Baubles.log("ITEM{" + itemStack + "}");
        // For every other type, a missing config means the item is refused.
        final SlotConfig slotConfig = getSlotConfig();
        if (slotConfig != null) return slotConfig.isAcceptItem(itemStack);

        return false;
    }

    /**
     * Reads the stack at this type's slot index in the player's bauble inventory and passes it to
     * the config only when both exist. For PET the config is null, so nothing happens.
     */
    public void onDeath(final @NotNull EntityPlayer entityPlayer) {
        final SlotConfig slotConfig = getSlotConfig();
        final ItemStack itemStack = BaublesHandlerAPI
                ._getBaublesInventory(entityPlayer)
                .func_70301_a(slot);

        if (itemStack != null && slotConfig != null)
            slotConfig.onDeath(entityPlayer, itemStack);
    }

    @SuppressWarnings("deprecation")
    public @Nullable ItemStackGSON getItemStack(final @NotNull String player) {
        final SlotConfig slotConfig = getSlotConfig();
        final ItemStack itemStack = BaublesHandlerAPI
                .getBaublesInventory(player)
                .func_70301_a(slot);

        if (itemStack != null && slotConfig != null)
            return slotConfig.getAcceptItem(itemStack);

        return null;
    }

    public @Nullable SlotConfig getSlotConfig() {
        return ConfigManagerAPI.getConfigSlot(this);
    }
}
