/*
 * Carries an owner name, a bauble type, and an optional item wrapped in ItemStackGSON. The setters
 * and the two-argument constructor reject a null owner or type by throwing NullPointerException,
 * while the item may be null. The write method sends the owner as UTF, the type as its getSlot
 * int, then a presence flag, followed by the item's own encoding when the flag is true. The read
 * method reverses these steps in the same order. On read, it builds a new ItemStackGSON when the
 * flag is true, or sets the field to null when it is false.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.gson.ItemStackGSON;

public final class PacketInventory implements IPacket {
    /**
     * Throws NullPointerException on null instead of storing it, which keeps the owner non-null
     * after any call through this setter.
     */
    public void setOwner(@NotNull String owner) {
        if (owner == null) {
            throw new NullPointerException("owner is marked non-null but is null");
        } else {
            this.owner = owner;
        }
    }

    public void setBaubleType(@NotNull BaubleType baubleType) {
        if (baubleType == null) {
            throw new NullPointerException("baubleType is marked non-null but is null");
        } else {
            this.baubleType = baubleType;
        }
    }

    /**
     * A null here is allowed and makes write send a false presence flag with no item bytes.
     */
    public void setItemStackGSON(@Nullable ItemStackGSON itemStackGSON) {
        this.itemStackGSON = itemStackGSON;
    }

    @NotNull
    private String owner;
    @NotNull
    private BaubleType baubleType;
    @Nullable
    private ItemStackGSON itemStackGSON;

    public PacketInventory(@NotNull String owner, @NotNull BaubleType baubleType) {
        if (owner == null) {
            throw new NullPointerException("owner is marked non-null but is null");
        } else if (baubleType == null) {
            throw new NullPointerException("baubleType is marked non-null but is null");
        } else {
            this.owner = owner;
            this.baubleType = baubleType;
        }
    }

    @NotNull
    public BaubleType getBaubleType() {
        return this.baubleType;
    }

    @Nullable
    public ItemStackGSON getItemStackGSON() {
        return this.itemStackGSON;
    }

    /**
     * A null stack clears the item. A non-null stack is wrapped in a new ItemStackGSON, and that
     * wrapper is what write later serialises.
     */
    public void setItemStack(@Nullable ItemStack itemStack) {
        this.itemStackGSON = itemStack != null ? new ItemStackGSON(itemStack) : null;
    }

    /**
     * Leaves owner and baubleType null despite their annotations. The write method would fail on
     * them until read or the setters have filled both fields.
     */
    public PacketInventory() {
    }

    @NotNull
    public PacketID getPacketID() {
        return PacketID.Inventory;
    }

    public void read(@NotNull DataInputStream is) throws IOException {
        this.owner = is.readUTF();
        this.baubleType = BaubleType.getBaubleTypeOfSlot(is.readInt());
        // The flag decides whether item bytes follow. When it is false, any item left from an
        // earlier read is dropped.
        boolean hasItem = is.readBoolean();
        if (hasItem) {
            // A fresh wrapper is created for each read, so a packet object reused across reads
            // does not keep the previous item.
            this.itemStackGSON = new ItemStackGSON();
            this.itemStackGSON.read(is);
        } else {
            this.itemStackGSON = null;
        }

    }

    public void write(@NotNull DataOutputStream os) throws IOException {
        os.writeUTF(this.owner);
        // The type is sent as its slot int, not its name, and read turns it back with
        // getBaubleTypeOfSlot.
        os.writeInt(this.baubleType.getSlot());
        os.writeBoolean(this.itemStackGSON != null);
        if (this.itemStackGSON != null) {
            this.itemStackGSON.write(os);
        }

    }

    @NotNull
    public String getOwner() {
        return this.owner;
    }
}
