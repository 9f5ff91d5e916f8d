/*
 * Sends an owner name and an array of item stacks, where empty slots are kept as null. The write
 * method emits the name, the array length, and then a presence flag for each slot. For a present
 * slot, it also sends a short id, a short damage, an int count, and a flag followed by the
 * compressed tag if one exists. The read method walks the same layout and rebuilds an array of the
 * same length with nulls in the same places. For example, writing [stack, null] gives the name,
 * then 2, then true and the stack's fields, then false.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

import org.jetbrains.annotations.NotNull;

public final class PacketBackpackSync implements IPacket {
    @NotNull
    private String owner = "";
    @NotNull
    private ItemStack[] slots = new ItemStack[0];

    public PacketBackpackSync() {
    }

    public PacketBackpackSync(@NotNull String owner, @NotNull ItemStack[] contents) {
        this.owner = owner;
        // The new array has the same length as contents. Each non-null entry becomes the result of
        // func_77946_l, and each null entry stays null.
        this.slots = new ItemStack[contents.length];
        for (int i = 0; i < contents.length; i++) {
            this.slots[i] = contents[i] != null ? contents[i].func_77946_l() : null;
        }
    }

    @NotNull
    public String getOwner() {
        return owner;
    }

    @NotNull
    public ItemStack[] getSlots() {
        return slots;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.BackpackSync;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        this.owner = is.readUTF();
        int size = is.readInt();
        // A negative count cannot be a length and is rejected before any slot is read.
        if (size < 0)
            throw new IOException("Invalid backpack size: " + size);
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        for (int i = 0; i < size; i++) {
            boolean hasItem = is.readBoolean();
            ItemStack stack = null;
            if (hasItem) {
                // The wire order is id, damage, count, but the ItemStack constructor takes id,
                // count, damage. The locals are passed in constructor order.
                short id = is.readShort();
                short damage = is.readShort();
                int count = is.readInt();
                stack = new ItemStack(id, count, damage);
                // The tag flag is read even for stacks that had no tag. Skipping it would shift
                // every later field.
                if (is.readBoolean())
                    stack.func_77982_d(CompressedStreamTools.func_74794_a(is));
            }
            stacks.add(stack);
        }
        this.slots = stacks.toArray(new ItemStack[stacks.size()]);
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeUTF(this.owner);
        // The length prefix lets read know how many presence flags follow, including those for
        // trailing null slots.
        os.writeInt(this.slots.length);
        for (ItemStack stack : this.slots) {
            os.writeBoolean(stack != null);
            if (stack != null) {
                // Id and damage are written as shorts, so only values in the short range survive the
                // round trip.
                os.writeShort(stack.field_77993_c);
                os.writeShort(stack.func_77960_j());
                os.writeInt(stack.field_77994_a);
                // A stack for which func_77942_o is false writes false here, and no tag bytes
                // follow.
                NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : null;
                os.writeBoolean(tag != null);
                if (tag != null)
                    CompressedStreamTools.func_74800_a(tag, os);
            }
        }
    }
}
