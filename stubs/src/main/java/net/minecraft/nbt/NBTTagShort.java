// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): short tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Keeps one short, written and read as two big-endian bytes of payload.
 */
public class NBTTagShort extends NBTBase {
    public short data;

    public NBTTagShort(String name, short data) {
        super(name);
        this.data = data;
    }

    byte id() {
        return 2;
    }

    Object data() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeShort(data);
    }

    void read(DataInput in) throws IOException {
        data = in.readShort();
    }

    public NBTBase func_74737_b() {
        return new NBTTagShort(name, data);
    }
}
