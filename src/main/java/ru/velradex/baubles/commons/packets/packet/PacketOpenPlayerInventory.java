/*
 * Opens GUI id 1 under the PlayerInvGUI packet kind, reusing the parent's single-int encoding
 * unchanged.
 */
package ru.velradex.baubles.commons.packets.packet;

import org.jetbrains.annotations.NotNull;

public final class PacketOpenPlayerInventory extends PacketOpenGUI {
    public PacketOpenPlayerInventory() {
        super(1);
    }

    @NotNull
    @Override
    public PacketID getPacketID() {
        return PacketID.PlayerInvGUI;
    }
}
