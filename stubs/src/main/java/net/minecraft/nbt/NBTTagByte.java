// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): byte tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Keeps one signed byte, written and read as a single byte of payload.
 */
public class NBTTagByte extends NBTBase {
    public byte data;

    public NBTTagByte(String name, byte data) {
        super(name);
        this.data = data;
    }

    byte id() {
        return 1;
    }

    Object data() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeByte(data);
    }

    void read(DataInput in) throws IOException {
        data = in.readByte();
    }

    public NBTBase func_74737_b() {
        return new NBTTagByte(name, data);
    }
}
