// Stand-in for Minecraft 1.6.4 (net.minecraft.entity): entity id string <-> class registry; creates entities from NBT.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityList {
    private static final Map<String, Class<? extends Entity>> stringToClass = new HashMap<String, Class<? extends Entity>>();
    private static final Map<Class<? extends Entity>, String> classToString = new HashMap<Class<? extends Entity>, String>();

    static {
        // Only the item entity is registered, and the numeric id is ignored; the real registry
        // holds every vanilla entity and also maps the numbers.
        func_75618_a(EntityItem.class, "Item", 1);
    }

    public static void func_75618_a(Class<? extends Entity> cls, String id, int num) {
        stringToClass.put(id, cls);
        classToString.put(cls, id);
    }

    public static Entity func_75615_a(NBTTagCompound tag, World world) {
        Class<? extends Entity> cls = stringToClass.get(tag.func_74779_i("id"));
        if (cls == null) return null;
        try {
            Entity entity = cls.getConstructor(World.class).newInstance(world);
            entity.func_70020_e(tag);
            return entity;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String func_75621_b(Entity entity) {
        return classToString.get(entity.getClass());
    }
}
