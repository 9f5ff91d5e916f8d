// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): int tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Keeps one int, written and read as four big-endian bytes of payload.
 */
public class NBTTagInt extends NBTBase {
    public int data;

    public NBTTagInt(String name, int data) {
        super(name);
        this.data = data;
    }

    byte id() {
        return 3;
    }

    Object data() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    void read(DataInput in) throws IOException {
        data = in.readInt();
    }

    public NBTBase func_74737_b() {
        return new NBTTagInt(name, data);
    }
}
