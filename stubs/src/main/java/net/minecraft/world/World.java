// Stand-in for Minecraft 1.6.4 (net.minecraft.world): a world's entity and player lists, spawn and removal.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public abstract class World {
    public boolean field_72995_K;
    public List field_73010_i = new ArrayList();
    public List field_72996_f = new ArrayList();
    private int nextEntityId;

    public World(boolean isRemote) {
        field_72995_K = isRemote;
    }

    public EntityPlayer func_72924_a(String name) {
        for (Object p : field_73010_i)
            if (name != null && name.equals(((EntityPlayer) p).field_71092_bJ)) return (EntityPlayer) p;
        return null;
    }

    public void func_72838_d(Entity entity) {
        // Ids are set per world at spawn here; Minecraft gives each entity its id in the Entity
        // constructor.
        entity.field_70157_k = ++nextEntityId;
        entity.field_70170_p = this;
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add(entity);
        // The post's result is ignored; in Minecraft a cancelled join event stops the spawn.
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
        onEntityAdded(entity);
    }

    protected void onEntityAdded(Entity entity) {
    }

    public void func_72900_e(Entity entity) {
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
        func_72847_b(entity);
    }

    protected void func_72847_b(Entity entity) {
    }
}
