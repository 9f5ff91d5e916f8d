// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): float tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Keeps one float, written and read as four big-endian bytes of payload.
 */
public class NBTTagFloat extends NBTBase {
    public float data;

    public NBTTagFloat(String name, float data) {
        super(name);
        this.data = data;
    }

    byte id() {
        return 5;
    }

    Object data() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeFloat(data);
    }

    void read(DataInput in) throws IOException {
        data = in.readFloat();
    }

    public NBTBase func_74737_b() {
        return new NBTTagFloat(name, data);
    }
}
