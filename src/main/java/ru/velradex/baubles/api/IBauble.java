/*
 * Contract for a bauble item: it reports its BaubleType, may refuse equipping or unequipping for a
 * given player, and names hooks for ticks, equipping and unequipping.
 */
package ru.velradex.baubles.api;

import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;

public interface IBauble {
    BaubleType getBaubleType();

    void onBaubleTick(@NotNull final EntityPlayer entityPlayer);

    boolean canEquip(@NotNull final EntityPlayer entityPlayer);

    boolean canUnequip(@NotNull final EntityPlayer entityPlayer);

    void onUnequipped(@NotNull final EntityPlayer entityPlayer);

    void onEquipped(@NotNull final EntityPlayer entityPlayer);
}
