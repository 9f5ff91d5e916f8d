package ru.velradex.baubles.commons.util;

import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;

/**
 * Writes the player's Baubles inventory to the external storage immediately.
 */
public final class BackpackPersist {

    private BackpackPersist() {
    }

    /** Server-side only; does nothing when no storage proxy is set. */
    public static void save(final @NotNull EntityPlayer entityPlayer) {
        // A player with no world is not treated as client-side and is still saved.
        if (entityPlayer.field_70170_p != null && entityPlayer.field_70170_p.field_72995_K)
            return;

        // With no storage proxy, the call returns quietly, so callers need no check of their own.
        if (Baubles.baublesStorageProxy == null)
            return;

        final BaublesInventory baublesInventory =
                BaublesHandlerAPI._getBaublesInventory(entityPlayer);
        Baubles.baublesStorageProxy.writePlayerBaublesNow(
                Baubles.getEntityPlayerName(entityPlayer),
                baublesInventory
        );
    }

}
