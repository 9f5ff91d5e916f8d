// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): long tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Keeps one long, written and read as eight big-endian bytes of payload.
 */
public class NBTTagLong extends NBTBase {
    public long data;

    public NBTTagLong(String name, long data) {
        super(name);
        this.data = data;
    }

    byte id() {
        return 4;
    }

    Object data() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    void read(DataInput in) throws IOException {
        data = in.readLong();
    }

    public NBTBase func_74737_b() {
        return new NBTTagLong(name, data);
    }
}
