/*
 * Carries one int, a backpack slot index. The write and read methods move it as a single four-byte
 * value, so a packet round-trips unchanged.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class PacketBackpackQuickWithdraw implements IPacket {
    private int backpackSlotIndex;

    /**
     * Leaves the index at 0 until read fills it from the stream.
     */
    public PacketBackpackQuickWithdraw() {
    }

    public PacketBackpackQuickWithdraw(int backpackSlotIndex) {
        this.backpackSlotIndex = backpackSlotIndex;
    }

    public int getBackpackSlotIndex() {
        return backpackSlotIndex;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.BackpackQuickWithdraw;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // The value is not range-checked here, so any int the sender wrote is kept.
        this.backpackSlotIndex = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(this.backpackSlotIndex);
    }
}
