/*
 * Integration tests for the mod's server side, run on the test server and FML classes under stubs.
 * Before the class runs, the baubles folder is emptied, three slot configs are written, and one
 * server is started for all tests. Each test joins a different player (Alice, Bob, Carol), so
 * saved data files and bauble inventories never overlap. Tests that check packets first clear the
 * static PacketDispatcher.SENT capture, so only that step's packets are decoded. The folder is
 * deleted again after the class.
 */
package ru.velradex.baubles.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.velradex.baubles.server.ServerHalfFixture.*;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.relauncher.Side;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;
import ru.velradex.baubles.commons.handlers.baubles.BaubleSlotSync;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketConfig;
import ru.velradex.baubles.commons.packets.packet.PacketInventory;
import ru.velradex.baubles.commons.registry.Reference;
import ru.velradex.baubles.commons.util.BackpackContents;

/** One test per server job: start, join, equip, death; FML loads the mod on the server once. */
public class ServerHalfJobsTest {
    /**
     * Numeric item ids, because the JSON entries and the ItemStack constructors take ids; SWORD is
     * the only damageable one, which the death test needs.
     */
    static final int GOLD = 266, IRON = 265, DIAMOND = 264, SWORD = 276, EMERALD = 388;
    /**
     * Static, because it is shared by every test and started once in start().
     */
    static MinecraftServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Set before any mod code runs; Loader.load sets the side again when startServer is
        // called.
        FMLCommonHandler.setSide(Side.SERVER);
        // An empty folder means no config or data file from an earlier run is read; the configs
        // must be written before startServer, which reads them.
        deleteBaubles();
        // Gold necklaces drop on death, diamond swords (damageable) as lower rings lose 100 durability.
        config(BaubleType.NECKLACES, entry(GOLD, 0, true, null));
        // The 100 here is what the death test adds to the ring's damage of 7 to expect 107.
        config(BaubleType.RING_DOWN, entry(SWORD, 100, false, null));
        // The join test expects the sync for this "small" backpack to carry 9 slots.
        config(BaubleType.BACKPACK, entry(IRON, 0, false, "small"));
        // Started only after all three configs exist on disk.
        server = startServer();
    }

    @AfterClass
    public static void clean() throws IOException {
        deleteBaubles();
    }

    @Test
    public void serverStartReadsEachSlotConfigAndWritesMissingOnes() throws IOException {
        for (BaubleType type : BaubleType.values()) {
            // PET gets no file and is not checked; the join test also sees no config packet for
            // it.
            if (type == BaubleType.PET) continue;
            assertTrue(type + " file", slotFile(type).isFile());
        }
        // Gold is accepted because of the necklace entry written in start(); emerald is not
        // listed, so it is rejected.
        assertTrue(BaubleType.NECKLACES.isAcceptItem(new ItemStack(GOLD, 1, 0)));
        assertFalse(BaubleType.NECKLACES.isAcceptItem(new ItemStack(EMERALD, 1, 0)));
        // QUIVER had no file, so the one read back here was written by the server, with both lists
        // empty.
        SlotConfig.AcceptItemsGSON quiver = Baubles.gson.fromJson(read(slotFile(BaubleType.QUIVER)), SlotConfig.AcceptItemsGSON.class);
        assertTrue(quiver.getAcceptItemStacks().isEmpty() && quiver.getWhitelistLores().isEmpty());
    }

    @Test
    public void joinLoadsTheDataFileAddsSlotsAndSendsConfigsBaublesAndBackpack() throws IOException {
        // Alice's data file is built by hand before she joins: gold in slot 0 (NECKLACES) and the
        // iron backpack in slot 8 (BACKPACK).
        NBTTagList list = new NBTTagList();
        list.func_74742_a(slot(0, new ItemStack(GOLD, 1, 0)));
        ItemStack backpack = new ItemStack(IRON, 1, 0);
        // Only three entries are written, with diamonds at index 2; the sync below must still
        // report the backpack's full 9 slots.
        BackpackContents.writeAll(backpack, new ItemStack[] {null, null, new ItemStack(DIAMOND, 5, 0)});
        list.func_74742_a(slot(8, backpack));
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a(Reference.NBT_BAUBLES_INVENTORY, list);
        Reference.getDataFile("Alice").getParentFile().mkdirs();
        // Compressed NBT, the same format that ServerHalfFixture.dataFile decompresses.
        Files.write(Reference.getDataFile("Alice").toPath(), CompressedStreamTools.func_74798_a(root));

        // Cleared so that only the packets sent during the join are decoded below.
        PacketDispatcher.SENT.clear();
        EntityPlayerMP alice = server.hostJoin("Alice");

        // 57 is the 45 vanilla player-container slots plus the 12 bauble slots the mod adds;
        // indices 45 to 56 must follow SLOT_TYPES order.
        assertEquals(57, alice.field_71069_bz.field_75151_b.size());
        for (int i = 0; i < 12; i++)
            assertEquals(BaubleSlotSync.SLOT_TYPES[i], ((BaublesSlot) alice.field_71069_bz.field_75151_b.get(45 + i)).getBaubleType());
        // Gold in the first bauble slot proves the data file was loaded into the opened container.
        assertEquals(GOLD, ((BaublesSlot) alice.field_71069_bz.field_75151_b.get(45)).func_75211_c().field_77993_c);

        List<BaubleType> configs = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        PacketBackpackSync sync = null;
        for (IPacket packet : sentTo("Alice")) {
            if (packet instanceof PacketConfig) configs.add(((PacketConfig) packet).getBaubleType());
            if (packet instanceof PacketInventory) {
                PacketInventory inv = (PacketInventory) packet;
                assertEquals("Alice", inv.getOwner());
                // An empty slot is recorded as "TYPE=" with nothing after the sign.
                slots.add(inv.getBaubleType() + "=" + (inv.getItemStackGSON() == null ? "" : inv.getItemStackGSON().getId()));
            }
            if (packet instanceof PacketBackpackSync) sync = (PacketBackpackSync) packet;
        }
        // One config packet for each of the 12 types except PET.
        assertEquals(11, configs.size());
        assertFalse(configs.contains(BaubleType.PET));
        // One inventory packet for each of the 12 types, PET included, in enum order; only the
        // necklace (266) and the backpack (265) are filled.
        assertEquals("[NECKLACES=266, RING_UP=, RING_DOWN=, BACKPACK=265, PICKAXE=, SACK=, SCISSORS=, QUIVER=, "
                + "COIN_1=, COIN_2=, COIN_3=, PET=]", slots.toString());
        // If no PacketBackpackSync was sent, sync is still null and this line throws.
        assertEquals("Alice", sync.getOwner());
        assertEquals(9, sync.getSlots().length);
        assertEquals(5, sync.getSlots()[2].field_77994_a);
        assertEquals(DIAMOND, sync.getSlots()[2].field_77993_c);
    }

    @Test
    public void equippingThroughTheWindowSavesTheDataFile() throws IOException {
        EntityPlayerMP bob = server.hostJoin("Bob");
        // Joining without a data file does not create one.
        assertFalse(Reference.getDataFile("Bob").exists());
        // Puts gold on Bob's cursor, then left-clicks container slot 45, the necklace slot, as a
        // player would in the window.
        bob.field_71071_by.func_70437_b(new ItemStack(GOLD, 1, 0));
        bob.field_71069_bz.func_75144_a(45, 0, 0, bob);

        // The click reached the API inventory, and the next lines show the file was written at
        // once.
        assertEquals(GOLD, BaublesHandlerAPI.getBaublesInventory("Bob").func_70301_a(0).field_77993_c);
        NBTTagCompound saved = (NBTTagCompound) dataFile("Bob").func_74761_m(Reference.NBT_BAUBLES_INVENTORY).func_74743_b(0);
        assertEquals(0, saved.func_74771_c("Slot"));
        assertEquals(GOLD, saved.func_74765_d("id"));
    }

    @Test
    public void deathDamagesAndDropsPerEntry() throws IOException {
        EntityPlayerMP carol = server.hostJoin("Carol");
        // Both items are set through the API; SENT is cleared afterwards so that only packets
        // caused by the death are checked.
        BaublesHandlerAPI.setItemStack(carol, BaubleType.NECKLACES, new ItemStack(GOLD, 1, 0));
        BaublesHandlerAPI.setItemStack(carol, BaubleType.RING_DOWN, new ItemStack(SWORD, 1, 7));
        PacketDispatcher.SENT.clear();

        // Posting the event runs the mod's death handler on the Forge bus.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(carol));

        // The necklace entry has canDropped true, so slot 0 is emptied; the ring entry has
        // canDropped false, so it stays with damage 7 + 100 = 107.
        assertNull(BaublesHandlerAPI.getBaublesInventory("Carol").func_70301_a(0));
        assertEquals(107, BaublesHandlerAPI.getBaublesInventory("Carol").func_70301_a(2).func_77960_j());
        boolean dropped = false;
        // The dropped necklace must show up as an EntityItem of gold in the server world.
        for (Object entity : server.world.field_72996_f)
            dropped |= entity instanceof EntityItem && ((EntityItem) entity).func_92059_d().field_77993_c == GOLD;
        assertTrue("gold dropped", dropped);
        NBTTagList saved = dataFile("Carol").func_74761_m(Reference.NBT_BAUBLES_INVENTORY);
        // Only the ring is saved; the dropped necklace leaves no entry behind.
        assertEquals(1, saved.func_74745_c());
        assertEquals(107, ((NBTTagCompound) saved.func_74743_b(0)).func_74765_d("Damage"));
        List<String> told = new ArrayList<>();
        for (IPacket packet : sentTo("Carol")) {
            // This cast also asserts that every packet sent to Carol after the clear is a
            // PacketInventory.
            PacketInventory inv = (PacketInventory) packet;
            told.add(inv.getBaubleType() + "=" + (inv.getItemStackGSON() == null ? "" : inv.getItemStackGSON().getDamage()));
        }
        // Only the two changed slots are sent: the necklace, now empty, and the ring with its new
        // damage.
        assertEquals("[NECKLACES=, RING_DOWN=107]", told.toString());
    }

    /**
     * Writes the stack's NBT and adds the "Slot" byte, the shape the storage reads from its data
     * file list.
     */
    static NBTTagCompound slot(int slot, ItemStack stack) {
        NBTTagCompound tag = stack.func_77955_b(new NBTTagCompound());
        tag.func_74774_a("Slot", (byte) slot);
        return tag;
    }
}
