/*
 * Storage hook that persists a player's bauble inventory by owner name, either when the storage
 * decides it is needed or immediately.
 */
package ru.velradex.baubles.commons.handlers.baubles;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;

public interface BaublesStorageProxy {

    /**
     * BaubleHandler calls this after each map put or replace, only when
     * Baubles.baublesStorageProxy is non-null.
     */
    void writePlayerBaublesIfItNeeded(@NotNull final String key, @NotNull final BaublesInventory baublesInventory);

    /** Writes the holder's baubles to storage immediately. */
    void writePlayerBaublesNow(@NotNull final String key, @NotNull final BaublesInventory baublesInventory);

}
