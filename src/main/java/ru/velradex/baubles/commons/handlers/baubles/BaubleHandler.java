package ru.velradex.baubles.commons.handlers.baubles;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;

/**
 * Main class for baubles system
 */
public class BaubleHandler {

    /**
     * Player baubles
     */
    @NotNull
    private final Map<String, BaublesInventory> playerBaubles = new HashMap<>();

    /**
     * @return Player baubles
     * @see BaublesInventory
     * @see BaublesInventory#getOwner()
     */
    @NotNull
    public Map<String, BaublesInventory> getPlayerBaubles() {
        // The live map is returned, not a copy. Changes made through it skip the storage proxy.
        return this.playerBaubles;
    }

    /**
     * Puts {@code itemStack} into the {@code baubleType} slot of the player's
     * {@link BaublesInventory} and stores the inventory again.
     */
    public void setItemStack(
            @NotNull final EntityPlayer entityPlayer,
            @NotNull final BaubleType baubleType,
            @Nullable final ItemStack itemStack
    ) {
        // This creates the inventory if it is absent. It is then stored again so the storage proxy
        // sees the change, even though the map already holds the same object.
        BaublesInventory baublesInventory = this.getBaublesInventory(entityPlayer);
        baublesInventory.setInventorySlotContents(baubleType, itemStack);
        this.setBaublesInventory(entityPlayer, baublesInventory);
    }

    /**
     * Setter to set {@link BaublesInventory} to {@link Map} from owner of inventory {@link BaublesInventory#getOwner()}
     * @param baublesInventory {@link BaublesInventory}
     */
    public void setBaublesInventory(@NotNull final BaublesInventory baublesInventory) {
        this.setBaublesInventory(baublesInventory.getOwner(), baublesInventory);
    }

    /**
     * Setter to set {@link BaublesInventory} to {@link Map} from owner of inventory {@link String}
     * @param key name of the owner
     * @param baublesInventory {@link BaublesInventory}
     */
    public void setBaublesInventory(
        @NotNull final String key,
        @NotNull final BaublesInventory baublesInventory
    ) {
        Map<String, BaublesInventory> playerBaubles = this.getPlayerBaubles();
        // Put and replace only differ in the log line. Either way the key ends up mapped to
        // baublesInventory.
        if (!playerBaubles.containsKey(key)) {
            Baubles.log(String.format("[%s] Put %s to player baubles", this.getClass().getName(), key));
            playerBaubles.put(key, baublesInventory);
        } else {
            Baubles.log(String.format("[%s] Replace %s to player baubles", this.getClass().getName(), key));
            playerBaubles.replace(key, baublesInventory);
        }
        // Let the storage persist the change if it needs to.
        if (Baubles.baublesStorageProxy != null) {
            Baubles.baublesStorageProxy.writePlayerBaublesIfItNeeded(key, baublesInventory);
        }
    }

    /**
     * Overload method to set {@link BaublesInventory} to {@link Map} from owner of inventory {@link EntityPlayer}
     * @param baublesInventory {@link BaublesInventory}
     * @see EntityPlayer
     * @see BaublesInventory
     */
    public void setBaublesInventory(
        @NotNull final EntityPlayer entityPlayer,
        @NotNull final BaublesInventory baublesInventory
    ) {
        this.setBaublesInventory(Baubles.getEntityPlayerName(entityPlayer), baublesInventory);
    }

    /**
     * Overload of {@link BaubleHandler#getBaublesInventory(String)} by the player's name
     * @see BaubleHandler#getBaublesInventory(String)
     * @param entityPlayer {@link EntityPlayer} player who is owner of this {@link BaublesInventory}
     * @return {@link BaublesInventory} of entityPlayer
     */
    @NotNull
    public BaublesInventory getBaublesInventory(@NotNull final EntityPlayer entityPlayer) {
        return this.getBaublesInventory(Baubles.getEntityPlayerName(entityPlayer));
    }

    /**
     * Getter to return {@link BaublesInventory} of {@link String} player, creating it if absent
     * @param key {@link String} name of player who is owner of this {@link BaublesInventory}
     * @return {@link BaublesInventory} of key
     */
    @NotNull
    public BaublesInventory getBaublesInventory(@NotNull final String key) {
        Map<String, BaublesInventory> playerBaubles = this.getPlayerBaubles();
        if (playerBaubles.containsKey(key))
            return playerBaubles.get(key);

        // A missing entry is created empty and added to the map without going through the storage
        // proxy.
        BaublesInventory baublesInventory = new BaublesInventory(key);
        playerBaubles.put(key, baublesInventory);
        return baublesInventory;
    }
}
