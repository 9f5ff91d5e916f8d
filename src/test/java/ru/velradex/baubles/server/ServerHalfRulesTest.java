/*
 * Tests the rules that the server jobs rely on, mostly without a running server. The first test
 * covers migration of a slot config file. The second covers the storage's save, reload and
 * write-only-on-change. The third checks that GUI 0 opens the container with the same slot layout
 * as the client. The side is set to SERVER once, and the baubles folder is deleted before the
 * class and after each test. Each test therefore writes the files it needs and cannot see files
 * left by another.
 */
package ru.velradex.baubles.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.velradex.baubles.server.ServerHalfFixture.*;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.IOException;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.client.guis.baubles.containers.BaublesContainerClient;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;
import ru.velradex.baubles.commons.handlers.GuiHandler;
import ru.velradex.baubles.commons.util.CoinBigCount;
import ru.velradex.baubles.server.configurations.SlotConfigServer;
import ru.velradex.baubles.server.guis.containers.BaublesContainerServer;
import ru.velradex.baubles.server.handlers.BaublesStorageProxyServer;

/** The rules under the jobs: slot config files, the storage's data files, BaublesContainerServer's slots. */
public class ServerHalfRulesTest {
    /**
     * NUGGET is the coin item; the storage test gives it a BigCount of 500 and then 501.
     */
    static final int IRON = 265, GOLD = 266, SWORD = 276, NUGGET = 371;

    @BeforeClass
    public static void side() throws IOException {
        FMLCommonHandler.setSide(Side.SERVER);
        deleteBaubles();
    }

    @After
    public void clean() throws IOException {
        // Runs after every test, so the next test starts with no configs or data files.
        deleteBaubles();
    }

    @Test
    public void legacyWhitelistIsMergedIntoLoresAndWrittenBackOnce() throws IOException {
        File file = slotFile(BaubleType.BACKPACK);
        // The file carries both the current "whitelist-lores" key and the legacy "whitelist" key,
        // and they share "Coin".
        write(file, "{\"acceptItemStacks\":[" + entry(IRON, 0, false, "small") + "],"
                + "\"whitelist-lores\":[\"Coin\"],\"whitelist\":[\"Coin\",\"Ore\"]}");
        SlotConfigServer config = new SlotConfigServer(BaubleType.BACKPACK);
        config.init();

        // The lists are merged without repeating "Coin", keeping the order [Coin, Ore].
        assertEquals("[Coin, Ore]", config.getAcceptItems().getWhitelistLores().toString());
        assertTrue(config.isAcceptItem(new ItemStack(IRON, 1, 0)));
        // After init the file is rewritten with only the merged "whitelist-lores" key.
        String migrated = read(file);
        assertFalse(migrated, migrated.contains("\"whitelist\""));
        assertTrue(migrated, migrated.contains("\"whitelist-lores\":[\"Coin\",\"Ore\"]"));

        // A file with nothing to migrate is read and left as it is.
        write(file, " " + migrated);
        new SlotConfigServer(BaubleType.BACKPACK).init();
        // The leading space survives, which shows the file was not written again; a rewrite would
        // serialize it afresh without the space.
        assertEquals(" " + migrated, read(file));
    }

    @Test
    public void storageRoundTripsStacksAndWritesOnlyChanges() throws IOException {
        BaublesInventory inventory = new BaublesInventory("Eve");
        ItemStack coins = new ItemStack(NUGGET, 1, 0);
        // A count of 500 on a stack of size 1, to check that the BigCount tag survives a save and
        // reload.
        CoinBigCount.set(coins, 500);
        inventory.getItemStackList()[BaubleType.COIN_1.getSlot()] = coins;
        inventory.getItemStackList()[BaubleType.RING_DOWN.getSlot()] = new ItemStack(SWORD, 1, 40);
        BaublesStorageProxyServer storage = new BaublesStorageProxyServer();
        // Writes the file at once, without checking whether anything changed.
        storage.writePlayerBaublesNow("Eve", inventory);

        // A new storage object, so the stacks come from the file and not from memory.
        BaublesInventory read = new BaublesStorageProxyServer().readPlayerBaubles("Eve");
        // Compares all 14 inventory slots, empty ones included.
        for (int slot = 0; slot < 14; slot++)
            assertTrue("slot " + slot, ItemStack.func_77989_b(inventory.func_70301_a(slot), read.func_70301_a(slot)));
        assertEquals(500, CoinBigCount.get(read.func_70301_a(BaubleType.COIN_1.getSlot())));

        File file = new File("baubles/data/Eve.dat");
        // The file is deleted, so its absence after the next call proves nothing was written.
        assertTrue(file.delete());
        // The same storage object still holds what it last wrote, so an unchanged inventory is
        // skipped.
        storage.writePlayerBaublesIfItNeeded("Eve", inventory);
        assertFalse("unchanged, not written", file.exists());
        // Changes the same stack object held in the inventory, so the next call sees a difference
        // and writes.
        CoinBigCount.set(coins, 501);
        storage.writePlayerBaublesIfItNeeded("Eve", inventory);
        // Read back at index 10, the slot COIN_1 uses.
        assertEquals(501, CoinBigCount.get(new BaublesStorageProxyServer().readPlayerBaubles("Eve").func_70301_a(10)));
    }

    @Test
    public void guiZeroOpensTheOwnersBaublesWithTheClientsSlots() {
        // Loads the mod again for this test only; the configs were deleted, so whatever the start
        // writes is used.
        MinecraftServer server = startServer();
        EntityPlayerMP op = server.hostJoin("Op");
        // Gold is placed in Owner's RING_UP slot, not in the slots of Op, who opens the GUI.
        BaublesHandlerAPI.getBaublesInventory("Owner").getItemStackList()[BaubleType.RING_UP.getSlot()] = new ItemStack(GOLD, 1, 0);
        // The mod's selected player decides whose baubles GUI 0 opens, as the assertSame below
        // shows.
        Baubles.getInstance().setPlayer("Owner");

        BaublesContainerServer container = (BaublesContainerServer)
                new GuiHandler().getServerGuiElement(0, op, server.world, 0, 0, 0);
        // A client container for the same player and owner, built only to compare slot layouts.
        BaublesContainerClient twin = new BaublesContainerClient(op, "Owner");

        // The container uses the very inventory the API returns, not a copy.
        assertSame(BaublesHandlerAPI.getBaublesInventory("Owner"), container.getBaublesInventory());
        assertEquals(51, container.field_75151_b.size());
        assertEquals(twin.field_75151_b.size(), container.field_75151_b.size());
        // Every slot must have the same index and x,y position on both sides, so a slot number in
        // a click means the same slot on each side.
        for (int i = 0; i < 51; i++) {
            Slot server0 = (Slot) container.field_75151_b.get(i), client = (Slot) twin.field_75151_b.get(i);
            assertEquals(client.getSlotIndex() + "@" + client.field_75223_e + "," + client.field_75221_f,
                    server0.getSlotIndex() + "@" + server0.field_75223_e + "," + server0.field_75221_f);
        }
        // Slots 40 to 50 are the bauble slots, NECKLACES first and COIN_3 last.
        assertEquals(BaubleType.NECKLACES, ((BaublesSlot) container.field_75151_b.get(40)).getBaubleType());
        assertEquals(BaubleType.COIN_3, ((BaublesSlot) container.field_75151_b.get(50)).getBaubleType());
        // Slot 41 is the one after NECKLACES and holds the gold put in Owner's RING_UP slot.
        assertEquals(GOLD, ((Slot) container.field_75151_b.get(41)).func_75211_c().field_77993_c);
    }
}
