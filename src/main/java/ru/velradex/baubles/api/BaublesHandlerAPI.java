/*
 * Static facade over a single shared BaubleHandler that stores bauble inventories under player
 * name strings. The player-based overloads turn the player into a string with func_70023_ak and
 * forward to the string-based ones, so both forms reach the same entry. The instance method
 * required by IBaublesHandler only calls the static lookup, so every instance sees the same data.
 */
package ru.velradex.baubles.api;

import lombok.Getter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.handlers.baubles.BaubleHandler;
import ru.velradex.baubles.commons.handlers.baubles.IBaublesHandler;

public final class BaublesHandlerAPI implements IBaublesHandler {
    /**
     * Created once when the class loads and shared by all callers and instances.
     */
    @Getter
    private static final @NotNull BaubleHandler
            baubleHandler = new BaubleHandler();

    @SuppressWarnings("deprecation")
    public static BaublesInventory _getBaublesInventory(final @NotNull EntityPlayer entityPlayer) {
        return getBaublesInventory(entityPlayer.func_70023_ak());
    }

    public static BaublesInventory getBaublesInventory(final @NotNull String player) {
        return baubleHandler.getBaublesInventory(player);
    }

    @SuppressWarnings("deprecation")
    public static void setBaublesInventory(final @NotNull EntityPlayer entityPlayer, final @NotNull BaublesInventory baublesInventory) {
        setBaublesInventory(entityPlayer.func_70023_ak(), baublesInventory);
    }

    public static void setBaublesInventory(final @NotNull String player, final @NotNull BaublesInventory baublesInventory) {
        baubleHandler.setBaublesInventory(player, baublesInventory);
    }

    /**
     * Unlike the other setters, this passes the player object to the handler unchanged, and a null
     * stack is accepted here.
     */
    public static void setItemStack(final @NotNull EntityPlayer entityPlayer, final @NotNull BaubleType baubleType, final @Nullable ItemStack itemStack) {
        baubleHandler.setItemStack(entityPlayer, baubleType, itemStack);
    }

    @Deprecated
    @Override
    public final BaublesInventory getBaublesInventory(final @NotNull EntityPlayer player) {
        return _getBaublesInventory(player);
    }
}
