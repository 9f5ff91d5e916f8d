/*
 * Serializes an IPacket into a custom payload on "baubles_channel" and passes it to FML's
 * PacketDispatcher, for one player, all players or the server. Each method writes the packet ID's
 * ordinal as an int, then the packet's own data, into an in-memory buffer, so a receiver must read
 * that int first to choose the packet kind. Write failures are printed, not thrown to the caller.
 */
package ru.velradex.baubles.api;

import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.packet.Packet250CustomPayload;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.packets.packet.IPacket;

public final class PacketSenderAPI {
    public static void sendPacketToPlayer(@NotNull final EntityPlayer entityPlayer, @NotNull final IPacket packet) {
        try {
            try (final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                 final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream)) {
                // The ordinal ties the wire format to the enum's declaration order; reordering
                // packet IDs changes which kind a receiver decodes.
                dataOutputStream.writeInt(packet.getPacketID().ordinal());
                packet.write(dataOutputStream);
                // Only this single-player send checks size: above 32767 bytes it logs a warning
                // and still sends the packet.
                if (byteArrayOutputStream.size() > 32767)
                    Baubles.warning(String.format("[%s] Payload size is %s", PacketSenderAPI.class.getName(), byteArrayOutputStream.size() + ""));
                PacketDispatcher.sendPacketToPlayer(new Packet250CustomPayload("baubles_channel", byteArrayOutputStream.toByteArray()), (Player) entityPlayer);
            }
        } catch (Exception e) {
            // Any Exception is caught here, including a ClassCastException from casting the
            // EntityPlayer to FML's Player, so this send never throws.
            e.printStackTrace();
        }
    }

    public static void sendPacketToAllPlayers(@NotNull final IPacket packet) {
        try (final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream)) {
            dataOutputStream.writeInt(packet.getPacketID().ordinal());
            packet.write(dataOutputStream);
            PacketDispatcher.sendPacketToAllPlayers(new Packet250CustomPayload("baubles_channel", byteArrayOutputStream.toByteArray()));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sendPacketToServer(@NotNull final IPacket packet) {
        try (final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream)) {
            dataOutputStream.writeInt(packet.getPacketID().ordinal());
            packet.write(dataOutputStream);
            PacketDispatcher.sendPacketToServer(new Packet250CustomPayload("baubles_channel", byteArrayOutputStream.toByteArray()));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
