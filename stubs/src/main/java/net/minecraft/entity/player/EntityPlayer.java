// Stand-in for Minecraft 1.6.4 (net.minecraft.entity.player): a player (name, inventory, containers, chat, drops).
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatMessageComponent;
import net.minecraft.world.World;

import cpw.mods.fml.common.network.Player;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender, Player {
    public InventoryPlayer field_71071_by;
    public Container field_71069_bz;
    public Container field_71070_bA;
    public String field_71092_bJ;

    public EntityPlayer(World world, String username) {
        super(world);
        field_71092_bJ = username;
        field_71071_by = new InventoryPlayer(this);
        field_71069_bz = new ContainerPlayer(field_71071_by, !world.field_72995_K, this);
        field_71070_bA = field_71069_bz;
    }

    public String func_70023_ak() {
        return field_71092_bJ;
    }

    public String func_70005_c_() {
        return field_71092_bJ;
    }

    public World func_130014_f_() {
        return field_70170_p;
    }

    public void func_71035_c(String message) {
    }

    public void func_70006_a(ChatMessageComponent message) {
        func_71035_c(message.toString());
    }

    public boolean func_70003_b(int level, String command) {
        return false;
    }

    /**
     * Does nothing here; the real method switches the open container back to the player's
     * inventory container.
     */
    public void func_71053_j() {
    }

    public void openGui(Object mod, int guiId, World world, int x, int y, int z) {
    }

    public EntityItem func_71021_b(ItemStack stack) {
        if (stack == null) return null;
        // Spawns at the feet with no motion or pickup delay; the real drop starts near eye height,
        // is thrown forward and waits 40 ticks before it can be picked up.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, stack);
        func_71012_a(item);
        return item;
    }

    /** joinEntityItemWithWorld. */
    protected void func_71012_a(EntityItem item) {
        field_70170_p.func_72838_d(item);
    }
}
