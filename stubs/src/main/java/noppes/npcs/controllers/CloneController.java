// Stand-in for CustomNPCs (noppes.npcs): the server-side cloner — clone names, a clone's entity NBT by name, storing a clone under a name.
package noppes.npcs.controllers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public final class CloneController {

    private static final Map<String, NBTTagCompound> CLONES = new LinkedHashMap<String, NBTTagCompound>();

    /** Names of the stored clones, in the order they were first stored. */
    public static synchronized List<String> names() {
        return new ArrayList<String>(CLONES.keySet());
    }

    /** A copy of the clone's entity NBT, or null when no clone has that name. */
    public static synchronized NBTTagCompound get(String name) {
        NBTTagCompound nbt = name == null ? null : CLONES.get(name);
        return nbt == null ? null : (NBTTagCompound) nbt.func_74737_b();
    }

    /** Stores a copy of an NPC's entity NBT under the name (replacing an older one); a clone is a CustomNPCs NPC, so its "id" is "CustomNpc". */
    public static synchronized void put(String name, NBTTagCompound nbt) {
        NBTTagCompound copy = (NBTTagCompound) nbt.func_74737_b();
        copy.func_74778_a("id", "CustomNpc");
        CLONES.put(name, copy);
    }
}
