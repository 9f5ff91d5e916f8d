/*
 * Gives a static entry point for handling a packet on behalf of a player. It forwards to a
 * PacketListenerCommon implementation picked once by effective side: the server listener on the
 * server, the client listener on any other side. The implementation is loaded by class name when
 * this class initialises.
 */
package ru.velradex.baubles.api;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.packets.packet.IPacket;

public final class PacketListenerAPI {
    /**
     * A failure to load, instantiate or cast the listener is rethrown as a RuntimeException during
     * class initialisation, after which execute cannot be used.
     */
    private static final PacketListenerCommon packetListener =
            createPacketListener();

    private static PacketListenerCommon createPacketListener() {
        final boolean serverSide =
                FMLCommonHandler.instance()
                        .getEffectiveSide() == Side.SERVER;

        final String className = serverSide
                ? "ru.velradex.baubles.server.packets.listeners.PacketListenerServer"
                : "ru.velradex.baubles.client.packets.listeners.PacketListenerClient";

        try {
            return (PacketListenerCommon) Class.forName(className)
                    .newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to instantiate " + className, e);
        }
    }

    public static void execute(
            final @NotNull EntityPlayer entityPlayer,
            final @NotNull IPacket packet
    ) {
        packetListener.execute(entityPlayer, packet);
    }
}
