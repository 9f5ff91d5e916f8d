package ru.velradex.baubles.commons.handlers;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaubleType;

/**
 * On any player's death, every bauble type gets its own death handling. Each side's subclass
 * (PlayerHandlerClient, PlayerHandlerServer) overrides onOpenGui and onJoin and subscribes its
 * overrides; here they do nothing and are not subscribed.
 */
public class PlayerHandler {
    @ForgeSubscribe
    public void onDeath(final @NotNull LivingDeathEvent event) {
        // This event fires for all living entities, but only players carry baubles.
        final Entity entity = event.entity;

        if (entity instanceof EntityPlayer) {
            final EntityPlayer entityPlayer = (EntityPlayer) entity;

            for (final BaubleType baubleType : BaubleType.values())
                baubleType.onDeath(entityPlayer);
        }
    }

    @SideOnly(Side.CLIENT)
    public void onOpenGui(final GuiOpenEvent event) {
    }

    public void onJoin(final EntityJoinWorldEvent event) {
    }
}
