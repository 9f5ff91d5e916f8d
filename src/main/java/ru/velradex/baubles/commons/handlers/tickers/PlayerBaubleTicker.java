/*
 * Runs every equipped bauble's tick hook at the start of each player tick. Building on
 * PlayerTicker's player-only tick registration, tickStart treats the first tick argument as the
 * entity, fetches that player's baubles inventory through BaublesHandlerAPI and calls onBaubleTick
 * for each slot holding an IBauble item.
 */
package ru.velradex.baubles.commons.handlers.tickers;

import cpw.mods.fml.common.TickType;

import java.util.EnumSet;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.IBauble;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;

public final class PlayerBaubleTicker extends PlayerTicker {
    @Override
    public void tickStart(final @NotNull EnumSet<TickType> type, final @NotNull Object... tickData) {
        super.tickStart(type, tickData);

        // With no tick arguments there is no entity to look at, so nothing runs.
        if (tickData.length > 0) {
            final Entity entity = (Entity) tickData[0];

            if (entity instanceof EntityPlayer) {
                final EntityPlayer entityPlayer = (EntityPlayer) entity;
                final BaublesInventory baublesInventory = BaublesHandlerAPI._getBaublesInventory(entityPlayer);
                // Slots are visited in index order; empty slots and items that are not baubles are
                // skipped.
                for (int i = 0; i < baublesInventory.func_70302_i_(); i++) {
                    final ItemStack itemStack = baublesInventory.func_70301_a(i);
                    if (itemStack != null) {
                        final Item item = itemStack.func_77973_b();
                        if (item instanceof IBauble) {
                            final IBauble bauble = (IBauble) item;
                            bauble.onBaubleTick(entityPlayer);
                        }
                    }
                }
            }
        }
    }
}
