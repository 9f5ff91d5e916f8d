/*
 * Carries only a bauble type, sent as the single int from getSlot. On read it is restored with
 * BaubleType.getBaubleTypeOfSlot.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;

public final class PacketCoinQuickWithdraw implements IPacket {
    @Nullable
    private BaubleType baubleType;

    /**
     * The no-argument form leaves the type null until read sets it.
     */
    public PacketCoinQuickWithdraw() {
    }

    public PacketCoinQuickWithdraw(@NotNull BaubleType baubleType) {
        this.baubleType = baubleType;
    }

    @Nullable
    public BaubleType getBaubleType() {
        return baubleType;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.CoinQuickWithdraw;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        this.baubleType = BaubleType.getBaubleTypeOfSlot(is.readInt());
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        // The write method calls getSlot on baubleType, so the type must be non-null before this
        // packet is written.
        os.writeInt(this.baubleType.getSlot());
    }
}
