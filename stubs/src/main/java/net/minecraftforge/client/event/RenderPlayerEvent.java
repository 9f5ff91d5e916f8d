// Stand-in for Forge 1.6.4 client (net.minecraftforge.client.event): posted when a player is rendered (Specials.Pre before its extras).
package net.minecraftforge.client.event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * This lacks Forge's renderer field, and its Specials.Pre lacks the renderHelmet, renderCape and
 * renderItem flags.
 */
public class RenderPlayerEvent extends PlayerEvent {

    public final float partialRenderTick;

    public RenderPlayerEvent(EntityPlayer player, float partialRenderTick) {
        super(player);
        this.partialRenderTick = partialRenderTick;
    }

    public static class Specials extends RenderPlayerEvent {

        public Specials(EntityPlayer player, float partialRenderTick) {
            super(player, partialRenderTick);
        }

        public static class Pre extends Specials {

            public Pre(EntityPlayer player, float partialRenderTick) {
                super(player, partialRenderTick);
            }
        }
    }
}
