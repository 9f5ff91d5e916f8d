package ru.velradex.baubles.server.handlers;

import cpw.mods.fml.common.IPlayerTracker;

import lombok.AllArgsConstructor;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.handlers.PlayerHandler;
import ru.velradex.baubles.commons.handlers.baubles.BaubleSlotSync;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketConfig;
import ru.velradex.baubles.commons.packets.packet.PacketInventory;
import ru.velradex.baubles.commons.util.BackpackConfig;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.BackpackSize;
import ru.velradex.baubles.server.pets.PetsServer;

/**
 * Server variant of PlayerHandler. When a player joins a world it loads the player's baubles,
 * prepares the player's container as PlayerHandlerClient does, and sends the player what the
 * client needs. As the player tracker it writes the baubles once more when the player leaves.
 */
@AllArgsConstructor
public final class PlayerHandlerServer extends PlayerHandler implements IPlayerTracker {
    @NotNull
    private final BaublesStorageProxyServer storage;

    /**
     * Loads the player's baubles from the data file, adds the bauble slots to the player's
     * container (window slots 45–56, as on the client), then sends every slot config, every bauble
     * slot and the equipped backpack's contents.
     */
    @Override
    @ForgeSubscribe
    public void onJoin(final EntityJoinWorldEvent event) {
        final Entity entity = event.entity;
        if (!(entity instanceof EntityPlayer) || event.world.field_72995_K)
            return;

        final EntityPlayer player = (EntityPlayer) entity;
        final String name = Baubles.getEntityPlayerName(player);
        // Loaded before the slots are added, so the slots hold the loaded inventory.
        final BaublesInventory baublesInventory = storage.readPlayerBaubles(name);
        BaublesHandlerAPI.setBaublesInventory(name, baublesInventory);

        BaubleSlotSync.replaceContainerIfNeeded(player);
        BaubleSlotSync.ensureAdded(player, player.field_71069_bz);

        // PET has no slot config and gets no PacketConfig.
        for (final BaubleType baubleType : BaubleType.values())
            if (baubleType.getSlotConfig() != null)
                PacketSenderAPI.sendPacketToPlayer(player, new PacketConfig(baubleType));

        // Empty slots are sent too, so the client drops whatever it held before.
        for (final BaubleType baubleType : BaubleSlotSync.SLOT_TYPES) {
            final PacketInventory packet = new PacketInventory(name, baubleType);
            packet.setItemStack(baublesInventory.func_70301_a(baubleType.getSlot()));
            PacketSenderAPI.sendPacketToPlayer(player, packet);
        }

        // PacketInventory does not carry a backpack's contents, so they follow on their own.
        final ItemStack backpack = baublesInventory.func_70301_a(BaubleType.BACKPACK.getSlot());
        final BackpackSize size = BackpackConfig.getSize(backpack);
        if (size != null)
            PacketSenderAPI.sendPacketToPlayer(player,
                    new PacketBackpackSync(name, BackpackContents.readAll(backpack, size.getSlotCount())));
    }

    @Override
    public void onPlayerLogin(final EntityPlayer player) {
        PetsServer.onJoin(player);
    }

    /**
     * Catches stacks changed in place that nothing reported to the storage.
     */
    @Override
    public void onPlayerLogout(final EntityPlayer player) {
        final String name = Baubles.getEntityPlayerName(player);
        storage.writePlayerBaublesIfItNeeded(name, BaublesHandlerAPI.getBaublesInventory(name));
        PetsServer.onLeave(player);
    }

    @Override
    public void onPlayerChangedDimension(final EntityPlayer player) {
    }

    @Override
    public void onPlayerRespawn(final EntityPlayer player) {
    }
}
