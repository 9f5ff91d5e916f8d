/*
 * Builds the container or screen object for a GUI id on each side, loading those classes by name
 * through reflection, so this class refers to none of them at compile time. Both sides pass an
 * owner name taken from Baubles.getInstance().getPlayer(), falling back to the opening player's
 * own name when that is null. Any failure during construction is rethrown as a RuntimeException
 * carrying the id. An id other than 0 or 1 logs a warning and yields null.
 */
package ru.velradex.baubles.commons.handlers;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.guis.baubles.containers.ContainerPlayerCoinGuard;
import ru.velradex.baubles.commons.handlers.baubles.BaubleSlotSync;

/**
 * Id 0 opens the baubles screen on both sides. Id 1 pairs a ContainerPlayer with the bauble slots
 * on the server with AttributesGui on the client.
 */
public final class GuiHandler implements IGuiHandler {

    @Override
    @Nullable
    public Object getServerGuiElement(int id, @NotNull EntityPlayer entityPlayer, @NotNull World world, int x, int y, int z) {
        Baubles.log(String.format("[%s] Trying opening server container with id %s", this.getClass().getName(), id));
        // May be null; the fallback to the opening player's name happens inside case 0.
        String ownerName = Baubles.getInstance().getPlayer();
        
        try {
            switch (id) {
                case 0: {
                    // The class needs a public constructor taking EntityPlayer and String, since
                    // getConstructor finds only public ones.
                    return Class.forName("ru.velradex.baubles.server.guis.containers.BaublesContainerServer")
                            .getConstructor(EntityPlayer.class, String.class)
                            .newInstance(entityPlayer, (ownerName == null) ? Baubles.getEntityPlayerName(entityPlayer) : ownerName);
                }
                case 1: {
                    // The client's AttributesGui shows the player's guarded container with the bauble
                    // slots, so the server's window needs the same slots.
                    ContainerPlayer container = new ContainerPlayerCoinGuard(entityPlayer.field_71071_by, entityPlayer.func_130014_f_().field_72995_K, entityPlayer);
                    // Slots are added before the container is returned, so it already carries the
                    // bauble slots when handed back.
                    BaubleSlotSync.ensureAdded(entityPlayer, container);
                    return container;
                }
            }
        } catch (Exception e) {
            // Reflection errors, such as a missing class or constructor, and exceptions thrown
            // inside the constructors all surface here, wrapped with the id.
            throw new RuntimeException("Failed to open server gui id " + id, e);
        }

        // Reached only when the switch matches no case.
        Baubles.warning(String.format("[%s] Ooopsss... Bad id for server container - %s", this.getClass().getName(), id));

        return null;
    }

    @Override
    @Nullable
    public Object getClientGuiElement(int id, @NotNull EntityPlayer entityPlayer, @NotNull World world, int x, int y, int z) {
        Baubles.log(String.format("[%s] Trying opening client gui with id %s", this.getClass().getName(), id));
        String ownerName = Baubles.getInstance().getPlayer();
        // Resolved up front here, unlike the server side, though only id 0 uses it.
        if (ownerName == null) ownerName = Baubles.getEntityPlayerName(entityPlayer);

        try {
            switch (id) {
                case 0: {
                    return Class.forName("ru.velradex.baubles.client.guis.baubles.guis.BaublesGui")
                            .getConstructor(EntityPlayer.class, String.class)
                            .newInstance(entityPlayer, ownerName);
                }
                case 1: {
                    // AttributesGui takes just the player, with no owner name.
                    return Class.forName("ru.velradex.baubles.client.guis.attributes.gui.AttributesGui")
                            .getConstructor(EntityPlayer.class)
                            .newInstance(entityPlayer);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to open client gui id " + id, e);
        }

        // Unknown ids fall through to this warning and a null result.
        Baubles.warning(String.format("[%s] Ooopsss... Bad id for client gui - %s", this.getClass().getName(), id));

        return null;
    }

}
