/*
 * Carries a bauble type and a mouse button number. The type travels as the int from getSlot and is
 * turned back into a type on read through BaubleType.getBaubleTypeOfSlot.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;

public final class PacketCoinAction implements IPacket {
    @Nullable
    private BaubleType baubleType;
    private int mouseButton;

    /**
     * The no-argument form leaves baubleType null, which is why the field is nullable. Call read
     * before using it.
     */
    public PacketCoinAction() {
    }

    public PacketCoinAction(@NotNull BaubleType baubleType, int mouseButton) {
        this.baubleType = baubleType;
        this.mouseButton = mouseButton;
    }

    @Nullable
    public BaubleType getBaubleType() {
        return baubleType;
    }

    public int getMouseButton() {
        return mouseButton;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.CoinAction;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // The slot int is read before the button int, the same order write uses.
        this.baubleType = BaubleType.getBaubleTypeOfSlot(is.readInt());
        this.mouseButton = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        // The write method calls getSlot on baubleType, so the type must be set first, either by
        // the two-argument constructor or by read.
        os.writeInt(this.baubleType.getSlot());
        os.writeInt(this.mouseButton);
    }
}
