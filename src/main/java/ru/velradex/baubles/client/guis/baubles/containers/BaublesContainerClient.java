/*
 * Client-side bauble container whose inventory is looked up through BaublesHandlerAPI by ownerName
 * rather than taken from entityPlayer, so a player can view another player's baubles. The
 * superclass's third argument is always true.
 */
package ru.velradex.baubles.client.guis.baubles.containers;

import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.guis.baubles.containers.BaublesContainer;

/**
 * The client-side implementation of {@link BaublesContainer}.
 *
 * @see BaublesContainer
 */
public final class BaublesContainerClient extends BaublesContainer {

    /**
     * {@inheritDoc}
     */
    public BaublesContainerClient(@NotNull final EntityPlayer entityPlayer, @NotNull final String ownerName) {
        super(entityPlayer, BaublesHandlerAPI.getBaublesInventory(ownerName), true);
    }

}
