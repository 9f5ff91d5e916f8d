/*
 * Packet that carries a player name after a GUI id fixed at 0 and reports itself as BaublesGUI.
 * Both read and write call the parent first, so the int id comes before the UTF name on the wire
 * and both sides must keep that order.
 */
package ru.velradex.baubles.client.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.commons.packets.packet.PacketID;

@Getter
public final class PacketOpenBaublesInventory extends PacketOpenGUI {
    @Nullable
    private String player;

    public PacketOpenBaublesInventory() {
        super(0);
    }

    public PacketOpenBaublesInventory(@NotNull String player) {
        super(0);
        this.player = player;
    }

    @Override
    public PacketID getPacketID() {
        return PacketID.BaublesGUI;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        super.read(is);
        this.player = is.readUTF();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        super.write(os);
        // A null name is written as an empty string, so the reading side gets an empty string
        // back, not null.
        if (this.player == null) os.writeUTF("");
        else os.writeUTF(this.player);
    }
}
