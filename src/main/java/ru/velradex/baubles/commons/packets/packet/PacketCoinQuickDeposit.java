/*
 * Carries a bauble type and a source slot index. The type travels as the int from getSlot,
 * followed by the index. On read, the first int goes back through BaubleType.getBaubleTypeOfSlot
 * and the second is stored unchanged.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;

public final class PacketCoinQuickDeposit implements IPacket {
    @Nullable
    private BaubleType baubleType;
    private int sourceSlotIndex;

    /**
     * Leaves baubleType null and the index at 0. Only read or the two-argument constructor gives
     * the packet usable values.
     */
    public PacketCoinQuickDeposit() {
    }

    public PacketCoinQuickDeposit(@NotNull BaubleType baubleType, int sourceSlotIndex) {
        this.baubleType = baubleType;
        this.sourceSlotIndex = sourceSlotIndex;
    }

    @Nullable
    public BaubleType getBaubleType() {
        return baubleType;
    }

    public int getSourceSlotIndex() {
        return sourceSlotIndex;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.CoinQuickDeposit;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // The order must match write, with the type's slot int first. Otherwise the index would be
        // taken as a slot number.
        this.baubleType = BaubleType.getBaubleTypeOfSlot(is.readInt());
        this.sourceSlotIndex = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        // The write method dereferences baubleType, so a packet built with the no-argument
        // constructor must be read before it can be written.
        os.writeInt(baubleType.getSlot());
        os.writeInt(this.sourceSlotIndex);
    }
}
