/*
 * Carries a backpack slot index and a mouse button number as two ints. The write and read methods
 * keep the same order, so the receiver restores both values from a written packet.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class PacketBackpackAction implements IPacket {
    private int backpackSlotIndex;
    private int mouseButton;

    /**
     * The no-argument form leaves both ints at 0 and exists so that read can fill it.
     */
    public PacketBackpackAction() {
    }

    public PacketBackpackAction(int backpackSlotIndex, int mouseButton) {
        this.backpackSlotIndex = backpackSlotIndex;
        this.mouseButton = mouseButton;
    }

    public int getBackpackSlotIndex() {
        return backpackSlotIndex;
    }

    public int getMouseButton() {
        return mouseButton;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.BackpackAction;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // The slot index is read first and the button second, matching write. Neither value is
        // range-checked here.
        this.backpackSlotIndex = is.readInt();
        this.mouseButton = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(this.backpackSlotIndex);
        os.writeInt(this.mouseButton);
    }
}
