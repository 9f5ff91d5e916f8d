// Stand-in for Minecraft 1.6.4 (net.minecraft.entity.player.EntityPlayerMP): a player on the server; sends its windows, slots, chat and effects to its client.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.network.IGuiHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer implements ICrafting {
    public final MinecraftServer hostServer;
    /** Every chat line this player was sent (tests read it). */
    public final List<String> chat = new ArrayList<String>();
    private int windowId;
    private Container listened;

    public EntityPlayerMP(MinecraftServer server, World world, String name) {
        super(world, name);
        hostServer = server;
    }

    @Override
    public void func_71035_c(String message) {
        chat.add(message);
        HostLink.send(field_71092_bJ, "chat", message);
    }

    /** As onNewPotionEffect: the client gets the effect too. */
    @Override
    public void func_70690_d(PotionEffect effect) {
        super.func_70690_d(effect);
        HostLink.send(field_71092_bJ, "effect", effect.func_76456_a(), effect.func_76459_b(), effect.func_76458_c());
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        // Checks only the op list and ignores level and command; the real method lets everyone run
        // tell, help and me, and compares the server's op level with the level asked.
        return hostServer.func_71203_ab().func_72353_e(field_71092_bJ);
    }

    @Override
    public void openGui(Object mod, int guiId, World world, int x, int y, int z) {
        IGuiHandler handler = NetworkRegistry.instance().getGuiHandler(mod);
        Object element = handler == null ? null : handler.getServerGuiElement(guiId, this, world, x, y, z);
        if (!(element instanceof Container)) return;
        hostCloseContainer();
        windowId = windowId % 100 + 1;
        Container container = (Container) element;
        HostLink.send(field_71092_bJ, "open", windowId, Loader.modId(mod), guiId, x, y, z);
        field_71070_bA = container;
        container.field_75152_c = windowId;
        container.func_75132_a(this);
    }

    public void hostCloseContainer() {
        field_71070_bA.func_75134_a(this);
        field_71070_bA = field_71069_bz;
    }

    @Override
    public void func_71110_a(Container container, List stacks) {
        Object[] items = new Object[stacks.size()];
        for (int i = 0; i < items.length; i++) items[i] = HostLink.bytes((ItemStack) stacks.get(i));
        HostLink.send(field_71092_bJ, "items", container.field_75152_c, items);
        func_71113_k();
    }

    @Override
    public void func_71111_a(Container container, int slot, ItemStack stack) {
        // Sends every slot, crafting results included; the real method skips crafting result slots
        // and changes made while the inventory is being handled.
        HostLink.send(field_71092_bJ, "slot", container.field_75152_c, slot, HostLink.bytes(stack));
    }

    /** updateHeldItem: the cursor stack. */
    public void func_71113_k() {
        HostLink.send(field_71092_bJ, "slot", -1, -1, HostLink.bytes(field_71071_by.func_70445_o()));
    }

    /** Host: keeps this player listening to its inventory container, then sends what changed in the open one. */
    public void hostUpdate() {
        if (listened != field_71069_bz) {
            listened = field_71069_bz;
            field_71069_bz.func_75132_a(this);
        }
        // Never checks whether the player can still use the open container; the real tick closes
        // it when that check fails.
        field_71070_bA.func_75142_b();
    }
}
