package ru.velradex.baubles.server.guis.containers;

import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.guis.baubles.containers.BaublesContainer;

/**
 * The server-side implementation of {@link BaublesContainer}; GuiHandler builds it by reflection
 * for GUI 0 with this constructor.
 *
 * @see BaublesContainer
 */
public final class BaublesContainerServer extends BaublesContainer {

    /**
     * {@inheritDoc}
     */
    public BaublesContainerServer(@NotNull final EntityPlayer entityPlayer, @NotNull final String ownerName) {
        // The inventory is looked up by owner name, so the container can hold another player's
        // baubles rather than those of entityPlayer.
        super(entityPlayer, BaublesHandlerAPI.getBaublesInventory(ownerName), false);
    }

}
