// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): int array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    public int[] intArray;

    public NBTTagIntArray(String name, int[] data) {
        super(name);
        this.intArray = data;
    }

    byte id() {
        return 11;
    }

    Object data() {
        return intArray;
    }

    @Override
    public String toString() {
        // Prints every int in this stub, while Minecraft prints only the length, as "[N bytes]".
        return Arrays.toString(intArray);
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(intArray.length);
        for (int v : intArray) out.writeInt(v);
    }

    void read(DataInput in) throws IOException {
        intArray = new int[in.readInt()];
        for (int i = 0; i < intArray.length; i++) intArray[i] = in.readInt();
    }

    public NBTBase func_74737_b() {
        return new NBTTagIntArray(name, intArray.clone());
    }
}
