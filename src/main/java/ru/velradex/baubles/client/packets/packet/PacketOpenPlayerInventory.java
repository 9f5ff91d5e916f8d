/*
 * GUI packet with no fields of its own, its id fixed at 1 and tagged PlayerInvGUI, using the
 * parent's int-only serialization.
 */
package ru.velradex.baubles.client.packets.packet;

import ru.velradex.baubles.commons.packets.packet.PacketID;

public final class PacketOpenPlayerInventory extends PacketOpenGUI {

    public PacketOpenPlayerInventory() {
        super(1);
    }

    @Override
    public PacketID getPacketID() {
        return PacketID.PlayerInvGUI;
    }

}
