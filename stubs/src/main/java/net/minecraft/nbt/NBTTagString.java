// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): string tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
    public String field_74751_a;

    public NBTTagString(String name, String data) {
        super(name);
        // A null value becomes "" in this stub, unlike Minecraft, which throws
        // IllegalArgumentException.
        this.field_74751_a = data == null ? "" : data;
    }

    byte id() {
        return 8;
    }

    Object data() {
        return field_74751_a;
    }

    void write(DataOutput out) throws IOException {
        out.writeUTF(field_74751_a);
    }

    void read(DataInput in) throws IOException {
        field_74751_a = in.readUTF();
    }

    public NBTBase func_74737_b() {
        return new NBTTagString(name, field_74751_a);
    }
}
