package ru.velradex.baubles.server.handlers;

import cpw.mods.fml.common.IPlayerTracker;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
public final class PlayerHandlerServer extends PlayerHandler implements IPlayerTracker {

    /**
     * Loads the player's baubles from the data file, adds the bauble slots to the player's
     * container (window slots 45–56, as on the client), then sends every slot config and the baubles.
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
        final BaublesInventory baublesInventory = ((BaublesStorageProxyServer) Baubles.baublesStorageProxy).readPlayerBaubles(name);
        BaublesHandlerAPI.setBaublesInventory(name, baublesInventory);

        BaubleSlotSync.replaceContainerIfNeeded(player);
        BaubleSlotSync.ensureAdded(player, player.field_71069_bz);

        // PET has no slot config and gets no PacketConfig.
        for (final BaubleType baubleType : BaubleType.values())
            if (baubleType.getSlotConfig() != null)
                PacketSenderAPI.sendPacketToPlayer(player, new PacketConfig(baubleType));

        sendBaubles(player, name, baublesInventory);
    }

    /**
     * Sends every bauble slot of the owner, empty ones too so the client drops what it held, then
     * the equipped backpack's contents, which PacketInventory does not carry.
     */
    public static void sendBaubles(final @NotNull EntityPlayer to, final @NotNull String owner, final @NotNull BaublesInventory baublesInventory) {
        for (final BaubleType baubleType : BaubleSlotSync.SLOT_TYPES)
            PacketSenderAPI.sendPacketToPlayer(to, inventoryPacket(owner, baubleType, baublesInventory.func_70301_a(baubleType.getSlot())));

        final ItemStack backpack = baublesInventory.func_70301_a(BaubleType.BACKPACK.getSlot());
        sendBackpack(to, owner, backpack, BackpackConfig.getSize(backpack));
    }

    public static void sendBackpack(final @NotNull EntityPlayer to, final @NotNull String owner,
                                    final @Nullable ItemStack backpack, final @Nullable BackpackSize size) {
        if (size != null)
            PacketSenderAPI.sendPacketToPlayer(to,
                    new PacketBackpackSync(owner, BackpackContents.readAll(backpack, size.getSlotCount())));
    }

    @NotNull
    public static PacketInventory inventoryPacket(final @NotNull String owner, final @NotNull BaubleType baubleType, final @Nullable ItemStack itemStack) {
        final PacketInventory packet = new PacketInventory(owner, baubleType);
        packet.setItemStack(itemStack);
        return packet;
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
        Baubles.baublesStorageProxy.writePlayerBaublesIfItNeeded(name, BaublesHandlerAPI.getBaublesInventory(name));
        PetsServer.onLeave(player);
    }

    @Override
    public void onPlayerChangedDimension(final EntityPlayer player) {
    }

    @Override
    public void onPlayerRespawn(final EntityPlayer player) {
    }
}
