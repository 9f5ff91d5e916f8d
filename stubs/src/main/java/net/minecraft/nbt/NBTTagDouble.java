// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): double tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Keeps one double, written and read as eight big-endian bytes of payload.
 */
public class NBTTagDouble extends NBTBase {
    public double data;

    public NBTTagDouble(String name, double data) {
        super(name);
        this.data = data;
    }

    byte id() {
        return 6;
    }

    Object data() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    void read(DataInput in) throws IOException {
        data = in.readDouble();
    }

    public NBTBase func_74737_b() {
        return new NBTTagDouble(name, data);
    }
}
