/*
 * Carries a single int GUI id, written and read as four bytes. Subclasses pass their own id
 * through the int constructor and can append more fields after this one.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PacketOpenGUI implements IPacket {
    private int id;

    public int getId() {
        return id;
    }

    public PacketOpenGUI(int id) {
        this.id = id;
    }

    /**
     * Leaves the id at 0 until read sets it.
     */
    public PacketOpenGUI() {
    }

    @NotNull
    @Override
    public PacketID getPacketID() {
        return PacketID.GUI;
    }

    @Override
    public void read(@NotNull DataInputStream is) throws IOException {
        // Subclasses call this first, so the id is always the leading int of their encoding.
        this.id = is.readInt();
    }

    @Override
    public void write(@NotNull DataOutputStream os) throws IOException {
        os.writeInt(this.id);
    }
}
