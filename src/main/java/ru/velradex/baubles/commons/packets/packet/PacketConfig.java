/*
 * Carries one bauble slot type and its accepted-items settings, encoded as the slot byte followed
 * by the AcceptItemsGSON's own stream data. The no-argument constructor leaves both fields null so
 * that read can fill them in. The other constructors build an instance for sending, either from
 * explicit values or from the type's current SlotConfig.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.configurations.SlotConfig.AcceptItemsGSON;

public final class PacketConfig implements IPacket {

    @NotNull
    public BaubleType baubleType;
    private @NotNull SlotConfig.AcceptItemsGSON acceptItems;

    public PacketConfig(final @NotNull BaubleType baubleType,
                        final @NotNull AcceptItemsGSON acceptItems) {
        if (baubleType == null) {
            throw new NullPointerException("baubleType is marked non-null but is null");
        }
        if (acceptItems == null) {
            throw new NullPointerException("acceptItems is marked non-null but is null");
        }
        this.baubleType = baubleType;
        this.acceptItems = acceptItems;
    }

    public @NotNull BaubleType getBaubleType() {
        return this.baubleType;
    }

    public @NotNull AcceptItemsGSON getAcceptItems() {
        return this.acceptItems;
    }

    /**
     * Unlike the two-argument constructor, this one makes no null check; a type without a
     * SlotConfig gets a fresh AcceptItemsGSON.
     */
    public PacketConfig(final @NotNull BaubleType baubleType) {
        this.baubleType = baubleType;

        final SlotConfig slotConfig = this.baubleType.getSlotConfig();

        if (slotConfig != null) {
            this.acceptItems = slotConfig.getAcceptItems();
        } else {
            this.acceptItems = new AcceptItemsGSON();
        }
    }

    public PacketConfig() {
        this.baubleType = null;
        this.acceptItems = null;
    }

    @Override
    public PacketID getPacketID() {
        return PacketID.Config;
    }

    @Override
    public void read(final DataInputStream is) throws IOException {
        // Maps the slot byte back to a BaubleType, then reads into whatever object that type's
        // SlotConfig returns from getAcceptItems, or into a fresh one when there is no SlotConfig.
        this.baubleType = BaubleType.getBaubleTypeOfSlot(is.readByte());

        final SlotConfig slotConfig = this.baubleType.getSlotConfig();

        if (slotConfig != null) {
            this.acceptItems = slotConfig.getAcceptItems();
        } else {
            this.acceptItems = new AcceptItemsGSON();
        }

        this.acceptItems.read(is);
    }

    @Override
    public void write(final DataOutputStream os) throws IOException {
        // Must stay in the order read expects: slot byte first, then the settings.
        os.writeByte(this.baubleType.getSlot());
        this.acceptItems.write(os);
    }

}
