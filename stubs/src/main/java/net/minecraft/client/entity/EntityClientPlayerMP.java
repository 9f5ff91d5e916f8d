// Stand-in for Minecraft 1.6.4 (net.minecraft.client.entity.EntityClientPlayerMP): the local player; closes windows through the server, prints its chat.
package net.minecraft.client.entity;

import cpw.mods.fml.common.network.IGuiHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayer {
    public final Minecraft hostMc;

    public EntityClientPlayerMP(Minecraft mc, World world, String name) {
        super(world, name);
        hostMc = mc;
    }

    @Override
    public void func_71035_c(String message) {
        HostLink.print("chat: " + message);
    }

    /** closeScreen: the server closes the window too. */
    @Override
    public void func_71053_j() {
        HostLink.send("close", field_71070_bA.field_75152_c);
        field_71071_by.func_70437_b(null);
        field_71070_bA = field_71069_bz;
        hostMc.func_71373_a(null);
    }

    /** The client keeps its own drops out of its world; the server's spawn is the one it sees. */
    @Override
    protected void func_71012_a(EntityItem item) {
    }

    /** On the client FML only shows the mod's screen. */
    @Override
    public void openGui(Object mod, int guiId, World world, int x, int y, int z) {
        IGuiHandler handler = NetworkRegistry.instance().getGuiHandler(mod);
        Object gui = handler == null ? null : handler.getClientGuiElement(guiId, this, world, x, y, z);
        if (gui instanceof GuiScreen) hostMc.func_71373_a((GuiScreen) gui);
    }
}
