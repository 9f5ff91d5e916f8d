// Stand-in for Minecraft 1.6.4 (net.minecraft.entity): base of everything in a world (id, position, rotation, read from NBT).
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

public abstract class Entity {
    public int field_70157_k;
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public int field_70176_ah;
    public int field_70164_aj;
    public int field_70173_aa;
    public float field_70131_O = 1.8F;
    public float field_70129_M;

    public Entity(World world) {
        field_70170_p = world;
    }

    protected void func_70037_a(NBTTagCompound tag) {
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        field_70176_ah = (int) Math.floor(x / 16.0D);
        field_70164_aj = (int) Math.floor(z / 16.0D);
    }

    /**
     * Reads only position and rotation; the real method also restores motion, fall distance, fire,
     * air and on-ground state.
     */
    public void func_70020_e(NBTTagCompound tag) {
        NBTTagList pos = tag.func_74761_m("Pos");
        if (pos.func_74745_c() == 3 && pos.func_74743_b(0) instanceof NBTTagDouble)
            func_70107_b(((NBTTagDouble) pos.func_74743_b(0)).data, ((NBTTagDouble) pos.func_74743_b(1)).data,
                    ((NBTTagDouble) pos.func_74743_b(2)).data);
        NBTTagList rotation = tag.func_74761_m("Rotation");
        if (rotation.func_74745_c() == 2 && rotation.func_74743_b(0) instanceof NBTTagFloat) {
            field_70126_B = field_70177_z = ((NBTTagFloat) rotation.func_74743_b(0)).data;
            field_70127_C = field_70125_A = ((NBTTagFloat) rotation.func_74743_b(1)).data;
        }
        func_70037_a(tag);
    }

    public String func_70023_ak() {
        String id = EntityList.func_75621_b(this);
        // The key is returned untranslated; the real method passes it through the string
        // translator.
        return "entity." + (id == null ? "generic" : id) + ".name";
    }

    public boolean func_82150_aj() {
        return false;
    }
}
