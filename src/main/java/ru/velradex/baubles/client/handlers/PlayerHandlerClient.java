/*
 * Client-side PlayerHandler that overrides two Forge event handlers for the local player. Opening
 * the vanilla inventory screen is redirected to AttributesGui. When the local player entity joins
 * a world, BaubleSlotSync first replaces its container if needed and then adds the bauble slots to
 * the container the player holds afterwards.
 */
package ru.velradex.baubles.client.handlers;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.event.EventPriority;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import ru.velradex.baubles.client.MinecraftClient;
import ru.velradex.baubles.client.guis.attributes.gui.AttributesGui;
import ru.velradex.baubles.commons.handlers.PlayerHandler;
import ru.velradex.baubles.commons.handlers.baubles.BaubleSlotSync;

public final class PlayerHandlerClient extends PlayerHandler {

    /**
     * LOWEST priority runs after other subscribers, so this swap is the final value of event.gui.
     */
    @SideOnly(Side.CLIENT)
    @Override
    @ForgeSubscribe(priority = EventPriority.LOWEST)
    public void onOpenGui(final GuiOpenEvent event) {
        if (event.gui instanceof GuiInventory) {
            final EntityPlayer entityPlayer = MinecraftClient.getEntityPlayer();
            // With no local player yet, the original inventory screen is left in place.
            if (entityPlayer != null)
                event.gui = new AttributesGui(entityPlayer);
        }
    }

    /**
     * When the local player joins a world, replaces its container if needed
     * and makes sure the bauble slots are added to it.
     */
    @SideOnly(Side.CLIENT)
    @Override
    @ForgeSubscribe
    public void onJoin(final EntityJoinWorldEvent event) {
        final Entity entity = event.entity;
        if (!(entity instanceof EntityPlayer))
            return;

        final EntityPlayer player = (EntityPlayer) entity;
        // Reference comparison skips other players' entities joining the client world.
        if (player != MinecraftClient.getEntityPlayer())
            return;

        BaubleSlotSync.replaceContainerIfNeeded(player);
        // The container field is read after the replacement call, so the slots go into the current
        // container rather than a discarded one.
        BaubleSlotSync.ensureAdded(player, player.field_71069_bz);
    }

}
