package ru.velradex.baubles.commons.handlers.baubles;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.guis.baubles.containers.ContainerPlayerCoinGuard;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;

/**
 * Replaces the player container with {@link ContainerPlayerCoinGuard} and adds the
 * Baubles slots to a player container.
 */
public final class BaubleSlotSync {

    /**
     * All Baubles slot types added to the container.
     */
    public static final BaubleType[] SLOT_TYPES = {BaubleType.NECKLACES, BaubleType.RING_UP,
        BaubleType.RING_DOWN, BaubleType.BACKPACK, BaubleType.PICKAXE, BaubleType.SACK,
        BaubleType.SCISSORS, BaubleType.QUIVER, BaubleType.COIN_1, BaubleType.COIN_2,
        BaubleType.COIN_3, BaubleType.PET};

    private BaubleSlotSync() {
    }

    /**
     * Swaps the player container for a {@link ContainerPlayerCoinGuard}, also replacing the
     * open container if it was the player container. No-op when already swapped.
     */
    public static void replaceContainerIfNeeded(EntityPlayer entityPlayer) {
        if (entityPlayer.field_71069_bz instanceof ContainerPlayerCoinGuard) {
            return;
        }
        Container old = entityPlayer.field_71069_bz;
        // isLocalWorld is true exactly when field_72995_K is false on the player's world.
        boolean isLocalWorld = !entityPlayer.field_70170_p.field_72995_K;
        Container replacement = new ContainerPlayerCoinGuard(entityPlayer.field_71071_by,
                isLocalWorld, entityPlayer);
        entityPlayer.field_71069_bz = replacement;
        // field_71070_bA is repointed only when it held the old player container. Any other
        // container that is open stays as it is.
        if (entityPlayer.field_71070_bA == old) {
            entityPlayer.field_71070_bA = replacement;
        }
    }

    /**
     * Appends the 12 Baubles slots to {@code container} when it still holds the vanilla
     * 45-slot layout. No-op otherwise.
     */
    public static void ensureAdded(EntityPlayer entityPlayer, Container container) {
        // Checking for exactly 45 slots makes repeat calls harmless. After one call the list holds
        // 57 slots, so later calls return at once.
        if (container.field_75151_b.size() != 45) {
            return;
        }
        BaublesInventory baublesInventory = BaublesHandlerAPI._getBaublesInventory(entityPlayer);
        // SLOT_TYPES order fixes the container indices. NECKLACES gets 45 and PET gets 56.
        for (BaubleType type : SLOT_TYPES) {
            Slot slot = new BaublesSlot(baublesInventory, type, 0, 0);
            slot.field_75222_d = container.field_75151_b.size();
            container.field_75151_b.add(slot);
            // A null is appended alongside each slot so field_75153_a stays the same length as the
            // slot list.
            container.field_75153_a.add(null);
        }
    }
}
