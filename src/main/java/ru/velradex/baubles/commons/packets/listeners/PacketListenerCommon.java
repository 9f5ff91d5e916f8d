/*
 * Receives custom-payload packets and dispatches them. Payloads on the "BaublePet" channel go
 * straight to PetsNet; all others are decoded by readPacket into an IPacket and passed to
 * PacketListenerAPI.execute. The expected byte layout is a four-byte id followed by a body that
 * the chosen packet class reads itself. An IOException while decoding, or any Throwable while
 * handling, is logged to standard error and the packet is dropped.
 */
package ru.velradex.baubles.commons.packets.listeners;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.PacketListenerAPI;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketAdminTake;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackAction;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketCoinAction;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketConfig;
import ru.velradex.baubles.commons.packets.packet.PacketID;
import ru.velradex.baubles.commons.packets.packet.PacketInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenGUI;
import ru.velradex.baubles.commons.packets.packet.PacketOpenPlayerInventory;
import ru.velradex.baubles.commons.packets.packet.PacketSiteBalance;
import ru.velradex.baubles.commons.pets.PetsNet;

public class PacketListenerCommon implements IPacketHandler {

    /**
     * Handles one incoming payload per call. The pet channel is checked first, so its bytes are
     * never passed to readPacket.
     */
    @Override
    public final void onPacketData(
            @NotNull final INetworkManager manager,
            @NotNull final Packet250CustomPayload packet,
            @NotNull final Player player
    ) {
        final EntityPlayer sender = (EntityPlayer) player;

        if ("BaublePet".equals(packet.field_73630_a)) {
            PetsNet.handle(sender, packet);
            return;
        }

        final IPacket payload = this.readPacket(packet);

        // readPacket returns null in three cases: an unknown id, an id with no case in its switch,
        // and a read error. The first and last are logged there, and all three are dropped here
        // without further notice.
        if (payload == null)
            return;

        // Catching Throwable stops an exception or Error from one handler from escaping
        // onPacketData. The log line names the packet class and the sender, followed by the stack
        // trace.
        try {
            PacketListenerAPI.execute(sender, payload);
        } catch (final Throwable throwable) {
            System.err.println("[Baubles] Packet " + payload.getClass().getSimpleName()
                    + " from " + sender.func_70005_c_() + " failed: " + throwable);
            throwable.printStackTrace();
        }
    }

    public void execute(@NotNull final EntityPlayer sender, @NotNull final IPacket payload) {

    }

    /**
     * readInt takes the first four bytes as a big-endian id; for example 00 00 00 07 gives 7.
     * PacketID.getPacketType maps that id to an enum constant or null, and a fresh packet of the
     * matching class then reads the rest of the stream. Returns null when the id is unknown, has
     * no case below, or reading fails.
     */
    public IPacket readPacket(@NotNull final Packet250CustomPayload packetCustom) {
        // try-with-resources closes both streams on every exit path, including the early null
        // returns.
        try (
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(packetCustom.field_73629_c);
                final DataInputStream inputStream = new DataInputStream(byteArrayInputStream)
        ) {
            final int id = inputStream.readInt();
            final PacketID packetType = PacketID.getPacketType(id);

            // Unknown ids are logged and ignored rather than thrown, so a bad id costs only that
            // one packet.
            if (packetType == null) {
                System.err.println("[Baubles] Unknown packet id " + id + ", ignoring.");
                return null;
            }

            // Stays null for any PacketID constant without a case below, which the check after the
            // switch turns into a null return with no log.
            IPacket payload = null;

            switch (packetType) {
                case Config:
                    payload = new PacketConfig();
                    break;
                case Inventory:
                    payload = new PacketInventory();
                    break;
                case GUI:
                    payload = new PacketOpenGUI();
                    break;
                case BaublesGUI:
                    payload = new PacketOpenBaublesInventory();
                    break;
                case PlayerInvGUI:
                    payload = new PacketOpenPlayerInventory();
                    break;
                case CoinAction:
                    payload = new PacketCoinAction();
                    break;
                case CoinQuickDeposit:
                    payload = new PacketCoinQuickDeposit();
                    break;
                case CoinQuickWithdraw:
                    payload = new PacketCoinQuickWithdraw();
                    break;
                case BackpackAction:
                    payload = new PacketBackpackAction();
                    break;
                case BackpackQuickDeposit:
                    payload = new PacketBackpackQuickDeposit();
                    break;
                case BackpackQuickWithdraw:
                    payload = new PacketBackpackQuickWithdraw();
                    break;
                case BackpackSync:
                    payload = new PacketBackpackSync();
                    break;
                case AdminTake:
                    payload = new PacketAdminTake();
                    break;
                case SiteBalance:
                    payload = new PacketSiteBalance();
                    break;
            }

            if (payload == null)
                return null;

            // The packet reads its own fields from this same stream, starting right after the four
            // id bytes.
            payload.read(inputStream);

            return payload;
        } catch (final IOException exception) {
            System.err.println("[Baubles] Failed to read packet (payload length="
                    + packetCustom.field_73629_c.length + "): " + exception);
            exception.printStackTrace();
        }

        // Reached only after the catch block has logged the failure.
        return null;
    }

}
