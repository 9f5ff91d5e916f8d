// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): list tag (elements of one type, unnamed in the binary form).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType;

    public NBTTagList() {
        this("");
    }

    public NBTTagList(String name) {
        super(name);
    }

    byte id() {
        return 9;
    }

    Object data() {
        return tagList;
    }

    @Override
    public String toString() {
        return tagList.size() + " entries of type " + NAMES[tagType];
    }

    void write(DataOutput out) throws IOException {
        // Writes the stored type even for an empty list in this stub; Minecraft takes the first
        // element's id when writing, or byte (1) when the list is empty.
        out.writeByte(tagType);
        out.writeInt(tagList.size());
        for (NBTBase tag : tagList) tag.write(out);
    }

    void read(DataInput in) throws IOException {
        tagType = in.readByte();
        int count = in.readInt();
        tagList = new ArrayList<NBTBase>();
        for (int i = 0; i < count; i++) {
            NBTBase tag = create(tagType, "");
            tag.read(in);
            tagList.add(tag);
        }
    }

    public void func_74742_a(NBTBase tag) {
        tagType = tag.id();
        tagList.add(tag);
    }

    public NBTBase func_74743_b(int index) {
        return tagList.get(index);
    }

    public int func_74745_c() {
        return tagList.size();
    }

    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList(name);
        copy.tagType = tagType;
        for (NBTBase tag : tagList) copy.tagList.add(tag.func_74737_b());
        return copy;
    }
}
