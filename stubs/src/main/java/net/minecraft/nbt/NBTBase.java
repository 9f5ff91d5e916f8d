// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): base of the named binary tags (name, id, payload I/O, equals).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Holds a tag's name, with null turned into empty, and leaves the id, value and payload I/O to
 * subclasses; create makes an empty tag for an id, and equality compares class, name and value,
 * with arrays compared by content.
 */
public abstract class NBTBase {
    static final String[] NAMES = {"TAG_End", "TAG_Byte", "TAG_Short", "TAG_Int", "TAG_Long", "TAG_Float",
            "TAG_Double", "TAG_Byte_Array", "TAG_String", "TAG_List", "TAG_Compound", "TAG_Int_Array"};

    String name;

    protected NBTBase(String name) {
        this.name = name == null ? "" : name;
    }

    abstract byte id();

    abstract Object data();

    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in) throws IOException;

    public abstract NBTBase func_74737_b();

    static NBTBase create(byte id, String name) throws IOException {
        switch (id) {
            case 1: return new NBTTagByte(name, (byte) 0);
            case 2: return new NBTTagShort(name, (short) 0);
            case 3: return new NBTTagInt(name, 0);
            case 4: return new NBTTagLong(name, 0L);
            case 5: return new NBTTagFloat(name, 0f);
            case 6: return new NBTTagDouble(name, 0d);
            case 7: return new NBTTagByteArray(name, new byte[0]);
            case 8: return new NBTTagString(name, "");
            case 9: return new NBTTagList(name);
            case 10: NBTTagCompound c = new NBTTagCompound(); c.name = name; return c;
            case 11: return new NBTTagIntArray(name, new int[0]);
            default: throw new IOException("Unknown NBT tag id " + id);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(data());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NBTBase) || o.getClass() != getClass()) return false;
        NBTBase other = (NBTBase) o;
        return name.equals(other.name) && Objects.deepEquals(data(), other.data());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {id(), name, data()});
    }
}
