/*
 * Carries an owner name, a source code meant to be one of the three SOURCE_ constants, and an
 * index within that source. The write and read methods use the same order, a UTF string then two
 * ints, so each field comes back in the slot it left.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class PacketAdminTake implements IPacket {
    /**
     * The source field is compared against these codes. The read method stores whatever int
     * arrives, so a value outside 0 to 2 passes through unchanged.
     */
    public static final int SOURCE_BAUBLE = 0;
    public static final int SOURCE_BACKPACK = 1;
    public static final int SOURCE_ADMIN_INVENTORY = 2;

    /**
     * Starts as the empty string so that write can be called on a packet built with the
     * no-argument constructor.
     */
    private String owner = "";
    private int source;
    private int index;

    public PacketAdminTake() {
    }

    public PacketAdminTake(@NotNull String owner, int source, int index) {
        this.owner = owner;
        this.source = source;
        this.index = index;
    }

    @NotNull
    public String getOwner() {
        return owner;
    }

    public int getSource() {
        return source;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.AdminTake;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        this.owner = is.readUTF();
        this.source = is.readInt();
        this.index = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeUTF(this.owner);
        os.writeInt(this.source);
        os.writeInt(this.index);
    }
}
