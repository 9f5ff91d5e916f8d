/*
 * Declares a deprecated lookup that gives a player's baubles inventory for the given player.
 */
package ru.velradex.baubles.commons.handlers.baubles;

import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;

@Deprecated
public interface IBaublesHandler {
    BaublesInventory getBaublesInventory(final @NotNull EntityPlayer entityPlayer);
}
