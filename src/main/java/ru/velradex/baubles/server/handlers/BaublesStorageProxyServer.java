package ru.velradex.baubles.server.handlers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.handlers.baubles.BaublesStorageProxy;
import ru.velradex.baubles.commons.registry.Reference;
import ru.velradex.baubles.server.pets.PetsServer;

/**
 * Server-side storage proxy. Each player's baubles live in baubles/data/&lt;name&gt;.dat as
 * gzipped NBT: a list under {@link Reference#NBT_BAUBLES_INVENTORY} with one compound per
 * non-empty slot, holding its "Slot" number and the whole stack.
 */
public class BaublesStorageProxyServer implements BaublesStorageProxy {
    /**
     * What each player's file holds, as last written or read, so unchanged contents are not
     * written again. Copies: a stack's NBT is written by reference, and stacks change in place.
     */
    @NotNull
    private final Map<String, NBTTagCompound> stored = new HashMap<>();

    /**
     * Writes only when the contents differ from what the file holds, so stacks changed in place
     * are saved too.
     */
    @Override
    public void writePlayerBaublesIfItNeeded(
            @NotNull final String name,
            @NotNull final BaublesInventory baublesInv
    ) {
        PetsServer.onBaublesChanged(name, baublesInv);
        final NBTTagCompound tag = toNBT(baublesInv);
        if (!tag.equals(stored.get(name)))
            write(name, tag);
    }

    @Override
    public void writePlayerBaublesNow(
            @NotNull final String name,
            @NotNull final BaublesInventory baublesInv
    ) {
        write(name, toNBT(baublesInv));
    }

    /**
     * Reads the player's file into a new inventory, without equip callbacks. A player with no
     * file, or an unreadable one, gets an empty inventory.
     */
    @NotNull
    public BaublesInventory readPlayerBaubles(@NotNull final String name) {
        final BaublesInventory baublesInv = new BaublesInventory(name);
        final File file = Reference.getDataFile(name);
        // No file holds the same as an empty inventory, so an empty one is not written.
        if (!file.isFile()) {
            stored.put(name, toNBT(baublesInv));
            return baublesInv;
        }

        try {
            final NBTTagCompound tag = CompressedStreamTools.func_74792_a(Files.readAllBytes(file.toPath()));
            final NBTTagList list = tag.func_74761_m(Reference.NBT_BAUBLES_INVENTORY);
            final ItemStack[] slots = baublesInv.getItemStackList();
            for (int i = 0; i < list.func_74745_c(); i++) {
                final NBTTagCompound entry = (NBTTagCompound) list.func_74743_b(i);
                final int slot = entry.func_74771_c("Slot") & 0xFF;
                if (slot < slots.length)
                    slots[slot] = ItemStack.func_77949_a(entry);
            }
            stored.put(name, (NBTTagCompound) tag.func_74737_b());
        } catch (final IOException e) {
            Baubles.error("Cannot read " + file + ": " + e);
        }
        return baublesInv;
    }

    @NotNull
    private static NBTTagCompound toNBT(@NotNull final BaublesInventory baublesInv) {
        final NBTTagList list = new NBTTagList();
        for (int slot = 0; slot < baublesInv.func_70302_i_(); slot++) {
            final ItemStack itemStack = baublesInv.func_70301_a(slot);
            if (itemStack == null)
                continue;

            final NBTTagCompound entry = new NBTTagCompound();
            entry.func_74774_a("Slot", (byte) slot);
            itemStack.func_77955_b(entry);
            list.func_74742_a(entry);
        }

        final NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a(Reference.NBT_BAUBLES_INVENTORY, list);
        return tag;
    }

    private void write(@NotNull final String name, @NotNull final NBTTagCompound tag) {
        final File file = Reference.getDataFile(name);
        final File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs())
            Baubles.error("Cannot create " + dir);

        try {
            Files.write(file.toPath(), CompressedStreamTools.func_74798_a(tag));
            stored.put(name, (NBTTagCompound) tag.func_74737_b());
        } catch (final IOException e) {
            Baubles.error("Cannot write " + file + ": " + e);
        }
    }
}
