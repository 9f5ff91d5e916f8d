package ru.velradex.baubles.client.packets.senders;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.client.MinecraftClient;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenGUI;
import ru.velradex.baubles.commons.packets.packet.PacketOpenPlayerInventory;

/**
 * Sends packets from the client to the server.
 */
public final class PacketSenderClient {

    /**
     * Asks the server to switch between the player inventory and the baubles inventory,
     * depending on which of them is currently open.
     */
    public static void baublesButton() {
        // If the baubles inventory is open, ask for the player inventory; otherwise ask for the
        // baubles one.
        final PacketOpenGUI packetOpenGUI = MinecraftClient.isBaublesInventory() ?
                new PacketOpenPlayerInventory() :
                new PacketOpenBaublesInventory();

        Baubles.log(String.format(
                "[%s] Send baubles button packet %s",
                PacketSenderClient.class.getName(),
                packetOpenGUI
        ));

        // Cleared before sending, so it is already null by the time any reply to this request
        // arrives.
        Baubles.getInstance().setPlayer(null);
        PacketSenderAPI.sendPacketToServer(packetOpenGUI);
    }

    public static void attributesButton() {
        Baubles.getInstance().changeAttributesActive();
    }
}
