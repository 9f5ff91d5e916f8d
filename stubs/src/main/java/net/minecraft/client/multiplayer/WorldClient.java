// Stand-in for Minecraft 1.6.4 (net.minecraft.client.multiplayer.WorldClient): a client's world; entities the server sent keep the server's ids.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class WorldClient extends World {
    private final Map<Integer, Entity> byId = new HashMap<Integer, Entity>();

    public WorldClient() {
        super(true);
    }

    public void hostAdd(int id, Entity entity) {
        func_72838_d(entity);
        entity.field_70157_k = id;
        byId.put(id, entity);
    }

    public Entity hostRemove(int id) {
        Entity entity = byId.remove(id);
        if (entity != null) func_72900_e(entity);
        return entity;
    }
}
