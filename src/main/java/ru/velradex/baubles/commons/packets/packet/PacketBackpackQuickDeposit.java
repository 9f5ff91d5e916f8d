/*
 * Carries one int, a source slot index, with write and read sending it as a single four-byte
 * value.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class PacketBackpackQuickDeposit implements IPacket {
    private int sourceSlotIndex;

    /**
     * Leaves the index at 0 until read replaces it with the value from the stream.
     */
    public PacketBackpackQuickDeposit() {
    }

    public PacketBackpackQuickDeposit(int sourceSlotIndex) {
        this.sourceSlotIndex = sourceSlotIndex;
    }

    public int getSourceSlotIndex() {
        return sourceSlotIndex;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.BackpackQuickDeposit;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // The value is stored exactly as it arrives, so a negative or out-of-range slot number is
        // kept as is.
        this.sourceSlotIndex = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(this.sourceSlotIndex);
    }
}
