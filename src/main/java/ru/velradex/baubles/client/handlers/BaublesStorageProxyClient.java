/*
 * Client-side implementation of the bauble storage proxy. Both write methods have empty bodies, so
 * any request to store a player's bauble inventory through this proxy does nothing: it writes
 * nothing and throws nothing.
 */
package ru.velradex.baubles.client.handlers;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.handlers.baubles.BaublesStorageProxy;

public class BaublesStorageProxyClient implements BaublesStorageProxy {
    /**
     * Not need if we are client
     * */
    @Override
    public void writePlayerBaublesIfItNeeded(
            @NotNull final String name,
            @NotNull final BaublesInventory baublesInv
    ) { }

    /**
     * Not need if we are client
     * */
    @Override
    public void writePlayerBaublesNow(
            @NotNull final String name,
            @NotNull final BaublesInventory baublesInv
    ) { }

}
