/*
 * Exercises the pets shop and admin editing through the mod's common packet listener. Each test
 * writes pets.cfg, reloads Pets, starts a server with two players of whom the first is an
 * operator, and clears the sent-packet record. send writes a request in the PetWire format and
 * hands it to PacketListenerCommon; replies collects what went out on the pets channel, labelled
 * by recipient and message type, and the list and admin helpers decode LIST and ADMIN bodies. The
 * tests check inventories, the replies and the saved config file, including what a non-op or an
 * unknown pet id gets back.
 */
package ru.velradex.baubles.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.velradex.baubles.server.ServerHalfFixture.count;
import static ru.velradex.baubles.server.ServerHalfFixture.deleteBaubles;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.controllers.CloneController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.pets.Pet;
import ru.velradex.baubles.commons.pets.PetWire;
import ru.velradex.baubles.commons.pets.Pets;

/** The shop (WANT, BUY), the admin acts with the saved pets.cfg, and refusals, through the packet handler. */
public class PetsServerTest {

    /**
     * Relative to the working directory, which is also where the test server is created with new
     * File(".").
     */
    static final File CFG = new File("baubles/configs/pets.cfg");
    /**
     * Indexed by the type byte that follows PetWire.open, so the order must match the type bytes
     * the server writes.
     */
    static final String[] TYPES = {"MODEL", "LIST", "WORN", "SAY", "ADMIN", "OPEN"};

    EntityPlayerMP alice;
    EntityPlayerMP bob;

    @BeforeClass
    public static void side() {
        FMLCommonHandler.setSide(Side.SERVER);
    }

    @Before
    public void start() throws IOException {
        // wolf costs two kinds of items (264*2 and 265*3), cat has an empty price line, and fox
        // costs 100 of 266.
        config("[wolf]\nmodel=Волчонок\nscale=0.4\nitem=352:0*1\nprice=264:0*2, 265:0*3\n\n"
                + "[cat]\nmodel=Кот\nitem=287:0*1\nprice=\n\n"
                + "[fox]\nitem=371:0*1\nprice=266:0*100\n");
        MinecraftServer server = new MinecraftServer(new File("."));
        // Bauble inventories are kept by name across tests, so both are cleared before the players
        // join.
        Arrays.fill(BaublesHandlerAPI.getBaublesInventory("Alice").getItemStacks(), null);
        Arrays.fill(BaublesHandlerAPI.getBaublesInventory("Bob").getItemStacks(), null);
        alice = server.hostJoin("Alice");
        bob = server.hostJoin("Bob");
        server.hostOp("Alice");
        // Drops join traffic so that the first replies() call returns only answers to the test's
        // own requests.
        PacketDispatcher.SENT.clear();
    }

    @After
    public void stop() throws IOException {
        deleteBaubles();
    }

    /**
     * Writes the file as UTF-8 for the Cyrillic model names, then reloads so Pets holds the new
     * set; creating the parent directories lets this run on a clean checkout.
     */
    static void config(String text) throws IOException {
        CFG.getParentFile().mkdirs();
        Files.write(CFG.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Pets.reload();
    }

    /** A payload written as PetsClientNet writes it (Integer → int, String → UTF), handed to the mod's packet handler. */
    static void send(EntityPlayer from, int type, Object... fields) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // PetWire.start writes the type byte first; the fields follow in the order given.
        DataOutputStream out = PetWire.start(buffer, (byte) type);
        for (Object field : fields) {
            // An Integer becomes a 4-byte int; every other field is cast to String and written as
            // UTF.
            if (field instanceof Integer) out.writeInt((Integer) field);
            else out.writeUTF((String) field);
        }
        // Closing flushes the data stream into the buffer before toByteArray reads it.
        out.close();
        // The network manager is null and the player is cast to FML's Player; the channel name
        // routes the payload to the pets handling.
        new PacketListenerCommon().onPacketData(null, new Packet250CustomPayload(PetWire.CHANNEL, buffer.toByteArray()), (Player) from);
    }

    /** What went out on the pets channel since the last call: {"to:TYPE", stream after the type byte}. */
    static List<Object[]> replies() throws IOException {
        List<Object[]> got = new ArrayList<Object[]>();
        for (Object[] sent : PacketDispatcher.SENT) {
            Packet250CustomPayload packet = (Packet250CustomPayload) sent[1];
            // Packets on other channels, such as bauble syncs, are skipped.
            if (!PetWire.CHANNEL.equals(packet.field_73630_a)) continue;
            DataInputStream in = PetWire.open(packet.field_73629_c);
            // sent[0] is the recipient label, "*" for a message to all; the stream is kept
            // positioned after the type byte for the caller to read.
            got.add(new Object[]{sent[0] + ":" + TYPES[in.readByte()], in});
        }
        // Clearing makes each call return only what was sent since the previous one.
        PacketDispatcher.SENT.clear();
        return got;
    }

    static String kinds(List<Object[]> got) {
        StringBuilder out = new StringBuilder();
        // Labels joined by single spaces; an empty list gives "".
        for (Object[] one : got) out.append(out.length() > 0 ? " " : "").append(one[0]);
        return out.toString();
    }

    static DataInputStream in(List<Object[]> got, int i) {
        return (DataInputStream) got.get(i)[1];
    }

    /** A LIST as "id [worn] [canBuy]; ...". */
    static String list(DataInputStream in) throws IOException {
        StringBuilder out = new StringBuilder();
        // PetWire.read fills flags[0] and flags[1] for each pet; they are reused across the loop
        // and read before the next pet overwrites them.
        boolean[] flags = new boolean[2];
        // A LIST body is an int count followed by that many pets; every entry ends with "; ", so
        // "wolf; cat; fox; " lists three pets.
        for (int n = in.readInt(); n > 0; n--) {
            Pet pet = PetWire.read(in, flags);
            out.append(pet.id).append(flags[0] ? " worn" : "").append(flags[1] ? " canBuy" : "").append("; ");
        }
        return out.toString();
    }

    /** An ADMIN: the pets, their model names into models, clone names into clones. */
    static List<Pet> admin(DataInputStream in, List<String> models, List<String> clones) throws IOException {
        List<Pet> pets = new ArrayList<Pet>();
        // Each pet in an ADMIN body is followed by its model name, empty for a pet with no model
        // line; after the pets comes a second counted list of clone names.
        for (int n = in.readInt(); n > 0; n--) {
            pets.add(PetWire.read(in, new boolean[2]));
            models.add(in.readUTF());
        }
        for (int n = in.readInt(); n > 0; n--) clones.add(in.readUTF());
        return pets;
    }

    @Test
    public void wantFlagsWornAndCanBuy() throws IOException {
        alice.field_71071_by.field_70462_a[0] = new ItemStack(264, 2, 0);
        alice.field_71071_by.field_70462_a[1] = new ItemStack(265, 1, 0);
        alice.field_71071_by.field_70462_a[7] = new ItemStack(265, 2, 0);
        alice.field_71071_by.field_70462_a[20] = new ItemStack(266, 99, 0);
        // The worn cat gets the worn flag but not canBuy.
        BaublesHandlerAPI.getBaublesInventory("Alice").setInventorySlotContents(BaubleType.PET, Pets.make(Pets.byId("cat")));
        send(alice, PetWire.WANT);
        List<Object[]> got = replies();
        assertEquals("Alice:LIST", kinds(got));
        assertEquals("wolf canBuy; cat worn; fox; ", list(in(got, 0)));
    }

    @Test
    public void buyPaid() throws IOException {
        alice.field_71071_by.field_70462_a[0] = new ItemStack(264, 3, 0);
        alice.field_71071_by.field_70462_a[1] = new ItemStack(265, 1, 0);
        alice.field_71071_by.field_70462_a[2] = new ItemStack(265, 2, 0);
        send(alice, PetWire.BUY, "wolf");
        List<Object[]> got = replies();
        assertEquals("Alice:SAY Alice:LIST", kinds(got));
        assertTrue(in(got, 0).readUTF().startsWith("Куплен"));
        // After paying, the wolf no longer has canBuy, since one 264 and no 265 remain.
        assertEquals("wolf; cat; fox; ", list(in(got, 1)));
        assertEquals("1", count(alice, 264));
        assertEquals("", count(alice, 265));
        int bought = 0;
        // Exactly one stack of item 352 tagged with the pet id "wolf" must be in the main
        // inventory.
        for (ItemStack stack : alice.field_71071_by.field_70462_a)
            if (stack != null && stack.field_77993_c == 352 && "wolf".equals(Pets.idOf(stack))) bought++;
        assertEquals(1, bought);
        // The open container has seen the change (detectAndSendChanges ran), so the client was told.
        bought = 0;
        // field_75153_a holds the container's last-sent stacks; finding the wolf there means the
        // change was already pushed to the client.
        for (Object seen : alice.field_71070_bA.field_75153_a)
            if (seen != null && "wolf".equals(Pets.idOf((ItemStack) seen))) bought++;
        assertEquals(1, bought);
    }

    @Test
    public void buyRefused() throws IOException {
        bob.field_71071_by.field_70462_a[0] = new ItemStack(264, 2, 0);
        bob.field_71071_by.field_70462_a[1] = new ItemStack(265, 2, 0);
        for (String id : new String[]{"wolf", "cat", "nobody"}) {
            send(bob, PetWire.BUY, id);
            List<Object[]> got = replies();
            // Every refusal is a SAY then an unchanged LIST, and no item is taken or given.
            assertEquals(id, "Bob:SAY Bob:LIST", kinds(got));
            assertEquals("wolf; cat; fox; ", list(in(got, 1)));
        }
        assertEquals("2", count(bob, 264));
        assertEquals("2", count(bob, 265));
        assertEquals("", count(bob, 352) + count(bob, 287));
    }

    @Test
    public void nonOpIsRefusedTheAdminMenuAndActs() throws IOException {
        // The config text before the requests, so the test can prove a refused admin act writes
        // nothing.
        String before = new String(Files.readAllBytes(CFG.toPath()), StandardCharsets.UTF_8);
        send(bob, PetWire.ADMIN_OPEN);
        send(bob, PetWire.ADMIN_ACT, PetWire.ACT_DROP, "cat", "");
        // Both the open request and the act get only a SAY back; no ADMIN menu reaches the non-op.
        assertEquals("Bob:SAY Bob:SAY", kinds(replies()));
        assertEquals(before, new String(Files.readAllBytes(CFG.toPath()), StandardCharsets.UTF_8));
    }

    /** The last reply of an admin act must be the op's ADMIN; returns its pets. */
    List<Pet> act(int act, String id, String value, String kinds, List<String> models) throws IOException {
        // Sent by the operator; the expected kinds are checked before the last reply is decoded as
        // ADMIN, and its clone list is thrown away.
        send(alice, PetWire.ADMIN_ACT, act, id, value);
        List<Object[]> got = replies();
        assertEquals(kinds, kinds(got));
        return admin(in(got, got.size() - 1), models, new ArrayList<String>());
    }

    @Test
    public void adminActsAndSavedConfig() throws IOException {
        CloneController.put("Лис", new NBTTagCompound());
        alice.field_71071_by.field_70462_a[0] = new ItemStack(339, 1, 0);
        alice.field_71071_by.field_70462_a[1] = new ItemStack(264, 4, 0);
        alice.field_71071_by.field_70462_a[9] = new ItemStack(388, 2, 0);

        send(alice, PetWire.ADMIN_OPEN);
        List<Object[]> got = replies();
        assertEquals("Alice:ADMIN", kinds(got));
        List<String> models = new ArrayList<String>();
        List<String> clones = new ArrayList<String>();
        assertEquals(3, admin(in(got, 0), models, clones).size());
        // Model names come in config order; fox has no model line and shows as "".
        assertEquals(Arrays.asList("Волчонок", "Кот", ""), models);
        assertTrue(clones.contains("Лис"));

        // Acts that change what a client draws broadcast one MODEL per pet, four once "lis"
        // exists, before the op's ADMIN.
        String all = "*:MODEL *:MODEL *:MODEL *:MODEL Alice:ADMIN";
        models.clear();
        // ACT_NEW takes the new id from the value and appends it as the fourth pet; only the op is
        // told.
        assertEquals("lis", act(PetWire.ACT_NEW, "", "lis", "Alice:ADMIN", models).get(3).id);
        models.clear();
        // The model act broadcasts models, and the admin body then shows the clone name for "lis".
        act(PetWire.ACT_MODEL, "lis", "Лис", all, models);
        assertEquals("Лис", models.get(3));
        act(PetWire.ACT_NAME, "lis", "&6Лис", "Alice:ADMIN", models);
        act(PetWire.ACT_LOCATION, "lis", "Поле", "Alice:ADMIN", models);
        act(PetWire.ACT_ICON, "lis", "3", "Alice:ADMIN", models);
        // 16711680 is 0xFF0000; the assert below reads it back as hex "ff0000" and the saved file
        // writes it as "0xFF0000".
        act(PetWire.ACT_COLOR, "lis", "16711680", "Alice:ADMIN", models);
        act(PetWire.ACT_SCALE, "lis", "0.5", all, models);
        act(PetWire.ACT_ITEM, "lis", "0", "Alice:ADMIN", models);
        act(PetWire.ACT_DESC, "lis", "Рыжий|Хитрый", "Alice:ADMIN", models);
        // Adds slot 1 (264*4), then slot 9 (388*2); dropping index 0 leaves only 388*2.
        act(PetWire.ACT_PRICE_ADD, "lis", "1", "Alice:ADMIN", models);
        act(PetWire.ACT_PRICE_ADD, "lis", "9", "Alice:ADMIN", models);
        Pet lis = act(PetWire.ACT_PRICE_DROP, "lis", "0", "Alice:ADMIN", models).get(3);
        assertEquals("&6Лис|Поле|3|ff0000|0.5|339|Рыжий|Хитрый|388*2",
                lis.name + "|" + lis.location + "|" + lis.icon + "|" + Integer.toHexString(lis.color) + "|" + lis.scale
                        + "|" + lis.item.field_77993_c + "|" + lis.descLine() + "|" + lis.price.get(0).field_77993_c
                        + "*" + lis.price.get(0).field_77994_a + (lis.price.size() == 1 ? "" : " and more"));

        String saved = new String(Files.readAllBytes(CFG.toPath()), StandardCharsets.UTF_8);
        // Keys are saved in this order with the platform line separator, and the item and price
        // are written as id:damage*count.
        assertTrue(saved, saved.contains("[lis]\nmodel=Лис\nname=&6Лис\nlocation=Поле\nicon=3\ncolor=0xFF0000\nscale=0.5\n"
                + "item=339:0*1\nprice=388:0*2\ndesc=Рыжий|Хитрый\n".replace("\n", System.lineSeparator())));

        // An empty value clears the item, leaving it null.
        assertNull(act(PetWire.ACT_ITEM, "lis", "", "Alice:ADMIN", models).get(3).item);
        // Dropping "lis" leaves three pets, broadcasts three MODEL messages and removes its
        // section from the saved file.
        assertEquals(3, act(PetWire.ACT_DROP, "lis", "", "*:MODEL *:MODEL *:MODEL Alice:ADMIN", models).size());
        assertTrue(!new String(Files.readAllBytes(CFG.toPath()), StandardCharsets.UTF_8).contains("[lis]"));
        // A new pet with an id already in use, or a name change for an unknown id, gets a SAY
        // before the ADMIN.
        act(PetWire.ACT_NEW, "", "wolf", "Alice:SAY Alice:ADMIN", models);
        act(PetWire.ACT_NAME, "nobody", "x", "Alice:SAY Alice:ADMIN", models);
    }
}
