package ru.velradex.baubles.server.packets.listeners;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.commons.guis.backpack.inventory.BackpackInventory;
import ru.velradex.baubles.commons.guis.backpack.slots.BackpackSlot;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;
import ru.velradex.baubles.commons.handlers.baubles.BackpackSlotActions;
import ru.velradex.baubles.commons.handlers.baubles.CoinSlotActions;
import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketAdminTake;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackAction;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketCoinAction;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenPlayerInventory;
import ru.velradex.baubles.commons.util.BackpackConfig;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.BackpackPersist;
import ru.velradex.baubles.commons.util.BackpackSize;
import ru.velradex.baubles.commons.util.CoinBigCount;
import ru.velradex.baubles.commons.util.VanillaContainerSync;
import ru.velradex.baubles.server.handlers.BaublesStorageProxyServer;
import ru.velradex.baubles.server.handlers.PlayerHandlerServer;
import ru.velradex.baubles.server.pets.PetsServer;

/**
 * The implementation of the {@link PacketListenerCommon} for the server side.
 * It runs the clicks a client has already predicted with the same helpers ("SERVER" / pin = true),
 * saves the result and sends it back with the mod's own packets.
 */
public final class PacketListenerServer extends PacketListenerCommon {

    @Override
    public void execute(final @NotNull EntityPlayer entityPlayer, final @NotNull IPacket packet) {
        Baubles.log(String.format("[SERVER] Getting packet %s from %s", packet, Baubles.getEntityPlayerName(entityPlayer)));

        if (packet instanceof PacketOpenBaublesInventory) {
            Baubles.getInstance().openGui(entityPlayer, 0);
        } else if (packet instanceof PacketOpenPlayerInventory) {
            Baubles.getInstance().openGui(entityPlayer, 1);
            // The client shows GUI 1 over its own player container, which keeps the new window id
            // after the close; the server's player container takes it too, so later clicks match.
            entityPlayer.field_71069_bz.field_75152_c = entityPlayer.field_71070_bA.field_75152_c;
        } else if (packet instanceof PacketCoinAction) {
            final PacketCoinAction coinAction = (PacketCoinAction) packet;
            final BaublesSlot slot = getCoinSlot(entityPlayer, coinAction.getBaubleType());
            if (slot != null) {
                CoinSlotActions.handleClick(slot, coinAction.getMouseButton(), entityPlayer, "SERVER");
                onChanged(entityPlayer, slot.getBaubleType());
            }
        } else if (packet instanceof PacketCoinQuickDeposit) {
            final PacketCoinQuickDeposit quickDeposit = (PacketCoinQuickDeposit) packet;
            final BaublesSlot slot = getCoinSlot(entityPlayer, quickDeposit.getBaubleType());
            final ItemStack source = getMainStack(entityPlayer, quickDeposit.getSourceSlotIndex());
            if (slot != null && source != null) {
                // The source shrinks by what was deposited, as on the client.
                final int deposited = CoinSlotActions.quickDeposit(slot, source, "SERVER");
                if (deposited > 0 && CoinBigCount.shrinkInPlace(source, deposited))
                    entityPlayer.field_71071_by.func_70299_a(quickDeposit.getSourceSlotIndex(), null);
                onChanged(entityPlayer, slot.getBaubleType());
            }
        } else if (packet instanceof PacketCoinQuickWithdraw) {
            final BaublesSlot slot = getCoinSlot(entityPlayer, ((PacketCoinQuickWithdraw) packet).getBaubleType());
            if (slot != null) {
                CoinSlotActions.quickWithdraw(slot, entityPlayer, "SERVER");
                onChanged(entityPlayer, slot.getBaubleType());
            }
        } else if (packet instanceof PacketBackpackAction) {
            final PacketBackpackAction backpackAction = (PacketBackpackAction) packet;
            final BackpackSlot slot = getBackpackSlot(entityPlayer, backpackAction.getBackpackSlotIndex());
            if (slot != null) {
                BackpackSlotActions.handleClick(slot, backpackAction.getMouseButton(), entityPlayer, true);
                onChanged(entityPlayer, BaubleType.BACKPACK);
            }
        } else if (packet instanceof PacketBackpackQuickDeposit) {
            final int sourceSlotIndex = ((PacketBackpackQuickDeposit) packet).getSourceSlotIndex();
            final BackpackInventory backpackInventory = getBackpackInventory(entityPlayer);
            final ItemStack source = getMainStack(entityPlayer, sourceSlotIndex);
            final BackpackSlot slot = backpackInventory != null && source != null
                    ? BackpackSlotActions.findMatchingSlot(backpackInventory, source)
                    : null;
            if (slot != null) {
                final int deposited = BackpackSlotActions.quickDeposit(slot, source, entityPlayer, true);
                if (deposited > 0 && CoinBigCount.shrinkInPlace(source, deposited))
                    entityPlayer.field_71071_by.func_70299_a(sourceSlotIndex, null);
                onChanged(entityPlayer, BaubleType.BACKPACK);
            }
        } else if (packet instanceof PacketBackpackQuickWithdraw) {
            final BackpackSlot slot = getBackpackSlot(entityPlayer, ((PacketBackpackQuickWithdraw) packet).getBackpackSlotIndex());
            if (slot != null) {
                BackpackSlotActions.quickWithdraw(slot, entityPlayer, true);
                onChanged(entityPlayer, BaubleType.BACKPACK);
            }
        } else if (packet instanceof PacketAdminTake) {
            adminTake(entityPlayer, (PacketAdminTake) packet);
        }

        super.execute(entityPlayer, packet);
    }

    /**
     * Moves one item of another player to the op: source 0 a bauble slot (by its slot id), 1 a
     * backpack slot, 2 a main inventory slot of an online owner. Anything else changes nothing.
     */
    private static void adminTake(final @NotNull EntityPlayer admin, final @NotNull PacketAdminTake packet) {
        if (!PetsServer.op(admin)) {
            Baubles.warning(String.format("[SERVER] %s is not an op, admin take refused", Baubles.getEntityPlayerName(admin)));
            return;
        }

        final EntityPlayer owner = MinecraftServer.func_71276_C().func_71203_ab().func_72361_f(packet.getOwner());
        final String ownerName = owner != null ? Baubles.getEntityPlayerName(owner) : packet.getOwner();
        final int index = packet.getIndex();

        if (packet.getSource() == PacketAdminTake.SOURCE_ADMIN_INVENTORY) {
            final ItemStack taken = owner != null ? getMainStack(owner, index) : null;
            if (taken == null)
                return;
            owner.field_71071_by.func_70299_a(index, null);
            giveOrDrop(admin, taken);
            // The op's screen shows the owner's inventory as sent with it, so it is sent again.
            PacketSenderAPI.sendPacketToPlayer(admin,
                    new PacketOpenBaublesInventory(ownerName, owner.field_71071_by.field_70462_a));
            return;
        }

        // An offline owner is read from the data file and written back to it.
        final BaublesInventory baublesInventory = owner != null
                ? BaublesHandlerAPI._getBaublesInventory(owner)
                : ((BaublesStorageProxyServer) Baubles.baublesStorageProxy).readPlayerBaubles(ownerName);

        final boolean fromBackpack = packet.getSource() == PacketAdminTake.SOURCE_BACKPACK;
        final BaubleType baubleType;
        final ItemStack taken;
        if (packet.getSource() == PacketAdminTake.SOURCE_BAUBLE) {
            baubleType = BaubleType.getBaubleTypeOfSlot(index);
            taken = baubleType != null ? baublesInventory.func_70301_a(index) : null;
            if (taken != null)
                // The BaubleType overload passes the coin guard of func_70299_a.
                baublesInventory.setInventorySlotContents(baubleType, (ItemStack) null);
        } else if (fromBackpack) {
            baubleType = BaubleType.BACKPACK;
            final BackpackInventory backpackInventory = getBackpackInventory(baublesInventory);
            taken = backpackInventory != null ? backpackInventory.func_70301_a(index) : null;
            if (taken != null)
                backpackInventory.func_70299_a(index, null);
        } else {
            return;
        }
        if (taken == null)
            return;
        giveOrDrop(admin, taken);
        Baubles.baublesStorageProxy.writePlayerBaublesNow(ownerName, baublesInventory);

        // The op's screen and an online owner get the emptied bauble slot or the backpack's contents.
        final ItemStack worn = baublesInventory.func_70301_a(baubleType.getSlot());
        final IPacket answer = fromBackpack
                ? createBackpackSync(ownerName, worn)
                : PlayerHandlerServer.inventoryPacket(ownerName, baubleType, worn);
        PacketSenderAPI.sendPacketToPlayer(admin, answer);
        if (owner != null) {
            VanillaContainerSync.syncCache(owner, baubleType, worn);
            if (owner != admin)
                PacketSenderAPI.sendPacketToPlayer(owner, answer);
        }
    }

    /**
     * Saves the player's baubles (a backpack's contents live in its stack), keeps the vanilla
     * container cache in step and sends the slot, or the backpack's contents, back to its owner.
     * The cursor goes too, as vanilla sends it after a window click (updateHeldItem): the server's
     * result may differ from the client's prediction.
     */
    private static void onChanged(final @NotNull EntityPlayer entityPlayer, final @NotNull BaubleType baubleType) {
        final ItemStack itemStack = BaublesHandlerAPI._getBaublesInventory(entityPlayer).func_70301_a(baubleType.getSlot());
        BackpackPersist.save(entityPlayer);
        VanillaContainerSync.syncCache(entityPlayer, baubleType, itemStack);
        ((EntityPlayerMP) entityPlayer).func_71113_k();

        final String owner = Baubles.getEntityPlayerName(entityPlayer);
        PacketSenderAPI.sendPacketToPlayer(entityPlayer, baubleType == BaubleType.BACKPACK
                ? createBackpackSync(owner, itemStack)
                : PlayerHandlerServer.inventoryPacket(owner, baubleType, itemStack));
    }

    @NotNull
    private static PacketBackpackSync createBackpackSync(final @NotNull String owner, final @Nullable ItemStack backpackStack) {
        final BackpackSize size = BackpackConfig.getSize(backpackStack);
        return new PacketBackpackSync(owner, size != null
                ? BackpackContents.readAll(backpackStack, size.getSlotCount())
                : new ItemStack[0]);
    }

    /**
     * The coin slot of that type in the player's container, or null for a type that is not a coin
     * type or a slot that is not there.
     */
    @Nullable
    private static BaublesSlot getCoinSlot(final @NotNull EntityPlayer entityPlayer, final @Nullable BaubleType baubleType) {
        if (baubleType == null || !baubleType.name().startsWith("COIN"))
            return null;

        for (final Object slotObj : entityPlayer.field_71069_bz.field_75151_b) {
            if (slotObj instanceof BaublesSlot && ((BaublesSlot) slotObj).getBaubleType() == baubleType)
                return (BaublesSlot) slotObj;
        }
        return null;
    }

    /**
     * The stack at an InventoryPlayer index of the main inventory (0–8 hotbar, 9–35 main), or null.
     */
    @Nullable
    private static ItemStack getMainStack(final @NotNull EntityPlayer entityPlayer, final int index) {
        final InventoryPlayer inventory = entityPlayer.field_71071_by;
        return index >= 0 && index < inventory.field_70462_a.length ? inventory.field_70462_a[index] : null;
    }

    @Nullable
    private static BackpackInventory getBackpackInventory(final @NotNull EntityPlayer entityPlayer) {
        return getBackpackInventory(BaublesHandlerAPI._getBaublesInventory(entityPlayer));
    }

    /**
     * A pinned inventory over the equipped backpack stack, or null when none is equipped or its
     * stack is not a configured backpack.
     */
    @Nullable
    private static BackpackInventory getBackpackInventory(final @NotNull BaublesInventory baublesInventory) {
        final ItemStack backpackStack = baublesInventory.func_70301_a(BaubleType.BACKPACK.getSlot());
        final BackpackSize size = BackpackConfig.getSize(backpackStack);
        return size != null ? new BackpackInventory(backpackStack, size, true) : null;
    }

    @Nullable
    private static BackpackSlot getBackpackSlot(final @NotNull EntityPlayer entityPlayer, final int index) {
        final BackpackInventory backpackInventory = getBackpackInventory(entityPlayer);
        return backpackInventory != null && index >= 0 && index < backpackInventory.func_70302_i_()
                ? new BackpackSlot(backpackInventory, index, 0, 0)
                : null;
    }

    /**
     * Puts the whole amount into the player's inventory as a plain stack (as the withdraw helpers
     * do) and drops what does not fit at the player.
     */
    private static void giveOrDrop(final @NotNull EntityPlayer entityPlayer, final @NotNull ItemStack itemStack) {
        final int amount = CoinBigCount.get(itemStack);
        CoinBigCount.clear(itemStack);
        itemStack.field_77994_a = amount;
        if (!entityPlayer.field_71071_by.func_70441_a(itemStack) && itemStack.field_77994_a > 0)
            entityPlayer.func_71021_b(itemStack);
    }
}
