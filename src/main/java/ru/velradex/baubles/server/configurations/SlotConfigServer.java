package ru.velradex.baubles.server.configurations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.gson.ItemStackGSON;
import ru.velradex.baubles.commons.registry.Reference;
import ru.velradex.baubles.commons.util.BackpackPersist;
import ru.velradex.baubles.commons.util.BackpackSize;
import ru.velradex.baubles.commons.util.VanillaContainerSync;
import ru.velradex.baubles.server.handlers.PlayerHandlerServer;
import ru.velradex.simplegson.SimpleGsonFile;
import ru.velradex.simplegson.streams.FileReaderStream;

/**
 * Server-side slot configuration. Its accept list lives in
 * baubles/configs/slots/&lt;type&gt;.json (for example slots/ring_up.json), which init reads and every
 * change writes back.
 */
public final class SlotConfigServer extends SlotConfig {
    @NotNull
    private final SimpleGsonFile gsonFile;

    /**
     * @param baubleType Bauble type
     */
    public SlotConfigServer(@NotNull final BaubleType baubleType) {
        super(baubleType);
        this.gsonFile = new SimpleGsonFile(Reference.getConfigFile(
                "slots", baubleType.name().toLowerCase(Locale.ROOT) + ".json"));
    }

    /**
     * A missing file is written with the empty defaults. A read file that still has the legacy
     * "whitelist" key is migrated and written back without it.
     */
    @Override
    public void init() {
        if (!gsonFile.getFile().isFile()) {
            save();
            return;
        }

        final String json = new FileReaderStream(gsonFile).getJsonFile();
        final AcceptItemsGSON acceptItems = Baubles.gson.fromJson(json, AcceptItemsGSON.class);
        // An empty file keeps the defaults this config already has.
        if (acceptItems == null)
            return;
        setAcceptItems(acceptItems);

        // The legacy list has no getter, so a change is seen in the JSON it leaves behind.
        final String before = Baubles.gson.toJson(acceptItems);
        acceptItems.migrateLegacyWhitelist();
        if (!before.equals(Baubles.gson.toJson(acceptItems)))
            save();
    }

    /**
     * Writes the accept list with the same default charset that FileReaderStream reads it with.
     */
    @Override
    public void save() {
        final File file = gsonFile.getFile();
        final File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs())
            Baubles.error("Cannot create " + dir);

        try (final Writer writer = new FileWriter(file)) {
            Baubles.gson.toJson(getAcceptItems(), writer);
        } catch (final IOException e) {
            Baubles.error("Cannot write " + file + ": " + e);
        }
    }

    @Override
    public boolean addItemSlot(@NotNull final ItemStack itemStack) {
        final boolean added = getAcceptItems().addItemSlot(itemStack);
        if (added)
            save();
        return added;
    }

    @Override
    public boolean removeItemSlot(@NotNull final ItemStack itemStack) {
        final boolean removed = getAcceptItems().removeItemSlot(itemStack);
        if (removed)
            save();
        return removed;
    }

    /**
     * The entry that matches the worn stack decides: damageOfDeath is added to the stack's
     * damage, and a canDropped stack leaves its slot and is dropped at the player. The player's
     * client then gets the slot again.
     */
    @Override
    public void onDeath(@NotNull final EntityPlayer entityPlayer, @NotNull final ItemStack itemStack) {
        final ItemStackGSON acceptItem = getAcceptItem(itemStack);
        if (acceptItem == null || (acceptItem.getDamageOfDeath() == 0 && !acceptItem.isCanDropped()))
            return;

        final BaubleType baubleType = getBaubleType();
        if (acceptItem.getDamageOfDeath() != 0)
            itemStack.func_77964_b(itemStack.func_77960_j() + acceptItem.getDamageOfDeath());

        ItemStack worn = itemStack;
        if (acceptItem.isCanDropped()) {
            // The BaubleType overload also empties coin slots, which refuse func_70299_a.
            BaublesHandlerAPI.setItemStack(entityPlayer, baubleType, null);
            entityPlayer.func_71021_b(itemStack);
            worn = null;
        } else {
            // The stack changed in place, so nothing has told the storage yet.
            BackpackPersist.save(entityPlayer);
        }

        VanillaContainerSync.syncCache(entityPlayer, baubleType, worn);
        final String name = Baubles.getEntityPlayerName(entityPlayer);
        PacketSenderAPI.sendPacketToPlayer(entityPlayer, PlayerHandlerServer.inventoryPacket(name, baubleType, worn));
        // PacketInventory does not carry a backpack's contents; send them as join does, sized by
        // the entry matched before the damage, which may leave the stack matching none.
        if (baubleType == BaubleType.BACKPACK && worn != null)
            PlayerHandlerServer.sendBackpack(entityPlayer, name, worn,
                    BackpackSize.fromId(acceptItem.getItemStackNBT().getBackpackType()));
    }
}
