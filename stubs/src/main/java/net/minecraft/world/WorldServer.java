// Stand-in for Minecraft 1.6.4 (net.minecraft.world.WorldServer): the server's world; tells the clients about entities that come and go.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.server.MinecraftServer;

public class WorldServer extends World {
    public final MinecraftServer server;

    public WorldServer(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    protected void onEntityAdded(Entity entity) {
        for (Object player : server.func_71203_ab().field_72404_b)
            if (player != entity) tell(((EntityPlayerMP) player).field_71092_bJ, entity);
    }

    @Override
    protected void func_72847_b(Entity entity) {
        for (Object player : server.func_71203_ab().field_72404_b)
            if (player != entity) HostLink.send(((EntityPlayerMP) player).field_71092_bJ, "remove", entity.field_70157_k);
    }

    /** Sends one entity to one client: {spawn, id, kind, item bytes or player name, x, y, z}. */
    public static void tell(String to, Entity entity) {
        Object what;
        if (entity instanceof EntityItem) what = HostLink.bytes(((EntityItem) entity).func_92059_d());
        else if (entity instanceof EntityPlayerMP) what = ((EntityPlayerMP) entity).field_71092_bJ;
        else return;
        HostLink.send(to, "spawn", entity.field_70157_k, entity instanceof EntityItem ? "item" : "player", what,
                entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }
}
