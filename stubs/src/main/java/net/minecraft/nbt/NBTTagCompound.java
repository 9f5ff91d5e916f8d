// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): compound tag (named tags by key, sorted for a stable toString).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys are sorted in this stub, so write and toString follow key order; Minecraft keeps these
     * tags in a HashMap, with no fixed order.
     */
    private Map<String, NBTBase> tagMap = new TreeMap<String, NBTBase>();

    public NBTTagCompound() {
        super("");
    }

    byte id() {
        return 10;
    }

    Object data() {
        return tagMap;
    }

    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            out.writeByte(e.getValue().id());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    void read(DataInput in) throws IOException {
        tagMap = new TreeMap<String, NBTBase>();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            NBTBase tag = create(id, key);
            tag.read(in);
            tagMap.put(key, tag);
        }
    }

    public boolean func_82582_d() {
        return tagMap.isEmpty();
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    public void func_74782_a(String key, NBTBase tag) {
        tag.name = key;
        tagMap.put(key, tag);
    }

    public void func_74766_a(String key, NBTTagCompound tag) {
        func_74782_a(key, tag);
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, new NBTTagString(key, value));
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, new NBTTagByte(key, value));
    }

    public void func_74777_a(String key, short value) {
        tagMap.put(key, new NBTTagShort(key, value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTTagInt(key, value));
    }

    public void func_74772_a(String key, long value) {
        tagMap.put(key, new NBTTagLong(key, value));
    }

    public void func_74780_a(String key, double value) {
        tagMap.put(key, new NBTTagDouble(key, value));
    }

    /**
     * A tag of another type under the key gives the default in this stub, here and in the getters
     * below; Minecraft throws when the cast fails, raising a crash report.
     */
    public String func_74779_i(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagString ? ((NBTTagString) t).field_74751_a : "";
    }

    public byte func_74771_c(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagByte ? ((NBTTagByte) t).data : 0;
    }

    public short func_74765_d(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagShort ? ((NBTTagShort) t).data : 0;
    }

    public int func_74762_e(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagInt ? ((NBTTagInt) t).data : 0;
    }

    public long func_74763_f(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagLong ? ((NBTTagLong) t).data : 0L;
    }

    public double func_74769_h(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagDouble ? ((NBTTagDouble) t).data : 0d;
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase t = tagMap.get(key);
        if (t instanceof NBTTagCompound) return (NBTTagCompound) t;
        NBTTagCompound fresh = new NBTTagCompound();
        fresh.name = key;
        return fresh;
    }

    public NBTTagList func_74761_m(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagList ? (NBTTagList) t : new NBTTagList(key);
    }

    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.name = name;
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) copy.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override
    public String toString() {
        return name + ":" + body();
    }

    private String body() {
        StringBuilder s = new StringBuilder("[");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            NBTBase v = e.getValue();
            s.append(e.getKey()).append(':').append(v instanceof NBTTagCompound ? ((NBTTagCompound) v).body() : v.toString()).append(',');
        }
        return s.append(']').toString();
    }
}
