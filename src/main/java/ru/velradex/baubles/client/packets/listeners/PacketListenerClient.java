/*
 * Dispatches packets arriving from the server on the client by their runtime class: slot config,
 * contents of one bauble slot, opening another player's baubles in an admin screen, site balances
 * and backpack contents. Each branch unpacks the packet's getters and hands the values to a shared
 * API or a client-side store; a packet of any other class gets no client-specific handling.
 * Whichever branch runs, control then passes to the common listener's execute, so shared handling
 * always comes after the client work.
 */
package ru.velradex.baubles.client.packets.listeners;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.ConfigManagerAPI;
import ru.velradex.baubles.client.MinecraftClient;
import ru.velradex.baubles.client.guis.baubles.guis.BaublesAdminGui;
import ru.velradex.baubles.client.handlers.SiteBalanceClient;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.gson.ItemStackGSON;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketConfig;
import ru.velradex.baubles.commons.packets.packet.PacketInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.packets.packet.PacketSiteBalance;
import ru.velradex.baubles.commons.util.BackpackContents;

/**
 * The implementation of the {@link PacketListenerCommon} for the client side.
 * It handles incoming {@link IPacket packets} from the server.
 */
public final class PacketListenerClient extends PacketListenerCommon {

    @Override
    public void execute(final @NotNull EntityPlayer entityPlayer, final @NotNull IPacket packet) {
        Baubles.log(String.format("[CLIENT] Getting packet %s", packet));

        // Types are tested in order with instanceof, so only the first matching branch runs; a
        // packet matching none still reaches the super call at the end.
        if (packet instanceof PacketConfig) {
            final PacketConfig packetConfig = (PacketConfig) packet;
            final BaubleType baubleType = packetConfig.getBaubleType();
            final SlotConfig.AcceptItemsGSON acceptItemsGSON = packetConfig.getAcceptItems();
            // The received accepted-items description is handed to ConfigManagerAPI as the config
            // for that one bauble type.
            ConfigManagerAPI.init(baubleType, acceptItemsGSON);
            Baubles.log(String.format(
                    "[%s] %s init config with %s",
                    getClass().getName(),
                    baubleType,
                    acceptItemsGSON
            ));
        } else if (packet instanceof PacketInventory) {
            final PacketInventory packetInventory = (PacketInventory) packet;
            final String owner = packetInventory.getOwner();
            final BaubleType baubleType = packetInventory.getBaubleType();
            final ItemStackGSON itemStackGSON = packetInventory.getItemStackGSON();
            // The inventory is looked up by the owner name carried in the packet, not by the
            // receiving player, so an update for another player lands in that player's inventory.
            final BaublesInventory baublesInventory = BaublesHandlerAPI.getBaublesInventory(owner);
            Baubles.log(String.format(
                    "[%s] placing %s to %s slot",
                    getClass().getName(),
                    itemStackGSON,
                    baubleType
            ));
            // The stack stays in its GSON form here; the bauble type passed with it picks the
            // slot.
            baublesInventory.setInventorySlotContents(
                    baubleType,
                    itemStackGSON
            );
            baublesInventory.func_70301_a(baubleType.getSlot());
            Baubles.log(String.format(
                    "[%s] placed %s to %s slot",
                    getClass().getName(),
                    itemStackGSON,
                    baubleType
            ));
        } else if (packet instanceof PacketOpenBaublesInventory) {
            final PacketOpenBaublesInventory packetOpenBaublesInventory = (PacketOpenBaublesInventory) packet;
            final String player = packetOpenBaublesInventory.getPlayer();
            Baubles.log(String.format(
                    "[%s] opening inventory of %s",
                    getClass().getName(),
                    player
            ));
            final EntityPlayer viewer = MinecraftClient.getEntityPlayer();
            // The admin screen opens only when a local player exists and the packet names a
            // target; otherwise the packet is only logged.
            if (viewer != null && player != null)
                Minecraft.func_71410_x().func_71373_a(new BaublesAdminGui(player, packetOpenBaublesInventory.getInventory()));
        } else if (packet instanceof PacketSiteBalance) {
            final PacketSiteBalance balancePacket = (PacketSiteBalance) packet;
            // Both balances are replaced together in one call.
            SiteBalanceClient.setBalances(
                    balancePacket.getBalance(),
                    balancePacket.getVaultBalance()
            );
        } else if (packet instanceof PacketBackpackSync) {
            final PacketBackpackSync sync = (PacketBackpackSync) packet;

            final String backpackOwner = sync.getOwner();
            // A null or empty owner means the backpack belongs to the player who received the
            // packet, so the inventory is resolved from that entity instead of by name.
            final BaublesInventory ownerInventory = backpackOwner != null && !backpackOwner.isEmpty()
                    ? BaublesHandlerAPI.getBaublesInventory(backpackOwner)
                    : BaublesHandlerAPI._getBaublesInventory(entityPlayer);
            // The backpack is the item in the BACKPACK slot of the chosen inventory; the synced
            // contents are written into that stack, not into an inventory of their own.
            final ItemStack backpackStack = ownerInventory.func_70301_a(BaubleType.BACKPACK.getSlot());
            Baubles.log(String.format("[BPDEBUG:CLIENT] PacketBackpackSync received, backpackStack=%s identityHash=%s",
                    backpackStack,
                    backpackStack != null ? System.identityHashCode(backpackStack) : -1));
            // With no stack in the backpack slot there is nothing to write into, so the packet's
            // contents are dropped and the counter below is not touched.
            if (backpackStack != null) {
                final ItemStack[] contents = sync.getSlots();
                // This loop only logs; null entries are skipped because they are empty slots.
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null)
                        Baubles.log(String.format("[BPDEBUG:CLIENT] PacketBackpackSync slot[%d]=%s stackSize=%d",
                                i, contents[i], contents[i].field_77994_a));
                }
                // All slots from the packet are written into the backpack stack at once.
                BackpackContents.writeAll(backpackStack, contents);
                // The shared counter goes up by one only when contents were actually written, for
                // example from 4 to 5.
                BackpackContents.syncGeneration++;
            }
        }

        // The common listener runs last, for every packet, including those handled above.
        super.execute(entityPlayer, packet);
    }
}
