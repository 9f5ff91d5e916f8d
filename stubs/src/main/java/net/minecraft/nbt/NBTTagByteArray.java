// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): byte array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
    public byte[] byteArray;

    public NBTTagByteArray(String name, byte[] data) {
        super(name);
        this.byteArray = data;
    }

    byte id() {
        return 7;
    }

    Object data() {
        return byteArray;
    }

    @Override
    public String toString() {
        // Prints every byte in this stub, while Minecraft prints only the length, as "[N bytes]".
        return Arrays.toString(byteArray);
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(byteArray.length);
        out.write(byteArray);
    }

    void read(DataInput in) throws IOException {
        byteArray = new byte[in.readInt()];
        in.readFully(byteArray);
    }

    public NBTBase func_74737_b() {
        return new NBTTagByteArray(name, byteArray.clone());
    }
}
