// Stand-in for Forge 1.6.4 (net.minecraftforge.event.entity.player): an item's tooltip lines, open to change.
package net.minecraftforge.event.entity.player;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {
    public final ItemStack itemStack;
    public final ArrayList<String> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, EntityPlayer player, ArrayList<String> toolTip) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
    }
}
