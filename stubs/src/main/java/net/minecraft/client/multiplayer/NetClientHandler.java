// Stand-in for Minecraft 1.6.4 (net.minecraft.client.multiplayer.NetClientHandler): a client's end of the link to the server.
package net.minecraft.client.multiplayer;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.network.IConnectionHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet1Login;
import net.minecraft.potion.PotionEffect;

public class NetClientHandler extends NetHandler {
    private final Minecraft mc;

    public NetClientHandler(Minecraft mc) {
        this.mc = mc;
    }

    public void hostConnect() {
        for (IConnectionHandler h : NetworkRegistry.instance().getConnectionHandlers())
            h.connectionOpened(this, "localhost", 25565, HostLink.MANAGER);
        HostLink.send("login", mc.hostName);
    }

    public void hostDisconnect() {
        if (mc.field_71462_r != null) mc.func_71373_a(null);
        for (IConnectionHandler h : NetworkRegistry.instance().getConnectionHandlers()) h.connectionClosed(HostLink.MANAGER);
        HostLink.send("logout");
        mc.field_71439_g = null;
        mc.field_71441_e = null;
    }

    /** A message from the server (see MinecraftServer and EntityPlayerMP for what is sent). */
    public void hostHandle(Object[] m) {
        String type = (String) m[0];
        if ("login".equals(type)) login((Double) m[1], (Double) m[2], (Double) m[3]);
        else if ("kick".equals(type)) HostLink.print("disconnected: " + m[1]);
        EntityClientPlayerMP player = mc.field_71439_g;
        if (player == null) return;
        if ("payload".equals(type)) Loader.receive(m, player);
        else if ("open".equals(type)) {
            player.openGui(Loader.modInstance((String) m[2]), (Integer) m[3], mc.field_71441_e, (Integer) m[4], (Integer) m[5], (Integer) m[6]);
            player.field_71070_bA.field_75152_c = (Integer) m[1];
        } else if ("items".equals(type)) {
            Container container = window(player, (Integer) m[1]);
            Object[] stacks = (Object[]) m[2];
            for (int i = 0; container != null && i < stacks.length && i < container.field_75151_b.size(); i++)
                put(container, i, HostLink.stack(stacks[i]));
        } else if ("slot".equals(type)) {
            int window = (Integer) m[1];
            int slot = (Integer) m[2];
            ItemStack stack = HostLink.stack(m[3]);
            Container container = window(player, window);
            if (window == -1) player.field_71071_by.func_70437_b(stack);
            else if (container != null && slot >= 0 && slot < container.field_75151_b.size()) put(container, slot, stack);
        } else if ("chat".equals(type)) player.func_71035_c((String) m[1]);
        else if ("gamemode".equals(type)) mc.field_71442_b.hostCreative = (Integer) m[1] == 1;
        else if ("effect".equals(type)) player.func_70690_d(new PotionEffect((Integer) m[1], (Integer) m[2], (Integer) m[3]));
        else if ("spawn".equals(type)) {
            Entity entity = "item".equals(m[2]) ? new EntityItem(mc.field_71441_e, (Double) m[4], (Double) m[5], (Double) m[6],
                    HostLink.stack(m[3])) : new EntityOtherPlayerMP(mc.field_71441_e, (String) m[3]);
            entity.func_70107_b((Double) m[4], (Double) m[5], (Double) m[6]);
            mc.field_71441_e.hostAdd((Integer) m[1], entity);
        } else if ("remove".equals(type)) mc.field_71441_e.hostRemove((Integer) m[1]);
    }

    /** A slot the server sets; one that already shows that very stack is left alone. */
    private static void put(Container container, int slot, ItemStack stack) {
        // Minecraft puts the stack into the slot even when it matches; in this stub an equal stack
        // leaves the slot's current object in place.
        if (!ItemStack.func_77989_b(container.func_75139_a(slot).func_75211_c(), stack)) container.func_75141_a(slot, stack);
    }

    private static Container window(EntityClientPlayerMP player, int window) {
        if (window == 0) return player.field_71069_bz;
        return player.field_71070_bA.field_75152_c == window ? player.field_71070_bA : null;
    }

    /** As the login packet: the world and the local player, who joins it; then FML's clientLoggedIn. */
    private void login(double x, double y, double z) {
        WorldClient world = new WorldClient();
        mc.field_71441_e = world;
        EntityClientPlayerMP player = new EntityClientPlayerMP(mc, world, mc.hostName);
        player.func_70107_b(x, y, z);
        mc.field_71442_b = new PlayerControllerMP();
        mc.field_71439_g = player;
        world.func_72838_d(player);
        for (IConnectionHandler h : NetworkRegistry.instance().getConnectionHandlers())
            h.clientLoggedIn(this, HostLink.MANAGER, new Packet1Login());
        HostLink.print("logged in as " + mc.hostName);
    }
}
