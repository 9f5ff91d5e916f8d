/*
 * Checks which MODEL and WORN messages the server sends when a player joins, when a PET slot
 * changes and when a player leaves. A stub storage proxy replaces the real one: every bauble write
 * is routed to PetsServer.onBaublesChanged and nothing is saved, so a slot change reaches the pets
 * code only through that hook. Each test gets a fresh server in which one player already wears a
 * wolf and has joined. Replies are read with the PetsServerTest helpers, and every player is made
 * to leave afterwards so that no worn pet carries into the next test.
 */
package ru.velradex.baubles.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.relauncher.Side;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.controllers.CloneController;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.handlers.baubles.BaublesStorageProxy;
import ru.velradex.baubles.commons.pets.Pets;
import ru.velradex.baubles.server.pets.PetsServer;

/** MODEL and WORN on join, on a PET slot change (through the storage proxy hook) and on leave. */
public class PetsModelTest {

    MinecraftServer server;
    EntityPlayerMP alice;

    @BeforeClass
    public static void side() {
        // Server side for the whole class, so the FML calls below behave as on a dedicated server.
        FMLCommonHandler.setSide(Side.SERVER);
    }

    @Before
    public void start() throws IOException {
        // Two pets: wolf with a model name and scale 0.4, cat with a model name and no scale line.
        PetsServerTest.config("[wolf]\nmodel=Волчонок\nscale=0.4\nitem=352:0*1\n\n[cat]\nmodel=Кот\nitem=287:0*1\n");
        NBTTagCompound npc = new NBTTagCompound();
        npc.func_74778_a("Name", "Волчонок");
        // Only the wolf's model name has a registered clone; the cat's does not, which the join
        // test relies on.
        CloneController.put("Волчонок", npc);
        // The server's storage proxy hears every bauble change; here it only runs the pets' hook.
        Baubles.setBaublesStorageProxy(new BaublesStorageProxy() {
            @Override
            public void writePlayerBaublesIfItNeeded(@NotNull String key, @NotNull BaublesInventory inventory) {
                // The only work done on a write is the pets hook; writePlayerBaublesNow is left
                // empty, so no bauble file is written.
                PetsServer.onBaublesChanged(key, inventory);
            }

            @Override
            public void writePlayerBaublesNow(@NotNull String key, @NotNull BaublesInventory inventory) {
            }
        });
        server = new MinecraftServer(new File("."));
        // The inventories are kept by player name between tests, so both are cleared before use.
        Arrays.fill(BaublesHandlerAPI.getBaublesInventory("Alice").getItemStacks(), null);
        Arrays.fill(BaublesHandlerAPI.getBaublesInventory("Bob").getItemStacks(), null);
        // Written straight into the array, not through setItemStack, so the storage hook does not
        // fire; the wolf becomes known to the server only through onJoin.
        BaublesHandlerAPI.getBaublesInventory("Alice").getItemStacks()[BaubleType.PET.getSlot()] = Pets.make(Pets.byId("wolf"));
        alice = server.hostJoin("Alice");
        PetsServer.onJoin(alice);
        // Drops the first player's join traffic so each test sees only its own replies.
        PacketDispatcher.SENT.clear();
    }

    @After
    public void stop() throws IOException {
        // Everyone leaves, as at the end of a session, so the next test starts with no worn pets known.
        for (Object player : server.func_71203_ab().field_72404_b) PetsServer.onLeave((EntityPlayer) player);
        ServerHalfFixture.deleteBaubles();
    }

    /**
     * Reads one WORN body: the player name, then the pet id, which is empty when nothing is worn.
     */
    static String worn(DataInputStream in) throws IOException {
        return in.readUTF() + "=" + in.readUTF();
    }

    @Test
    public void joinGetsModelsAndWornOfAll() throws IOException {
        EntityPlayerMP bob = server.hostJoin("Bob");
        PetsServer.onJoin(bob);
        List<Object[]> got = PetsServerTest.replies();
        assertEquals("Bob:MODEL Bob:MODEL Bob:WORN *:WORN", PetsServerTest.kinds(got));

        DataInputStream in = PetsServerTest.in(got, 0);
        // A MODEL body is id, a boolean, the scale and an NBT compound; for the wolf the boolean
        // is true and the compound is the registered clone with "CustomNpc" as its id.
        assertEquals("wolf true 0.4", in.readUTF() + " " + in.readBoolean() + " " + in.readFloat());
        NBTTagCompound nbt = CompressedStreamTools.func_74794_a(in);
        assertEquals("CustomNpc Волчонок", nbt.func_74779_i("id") + " " + nbt.func_74779_i("Name"));

        in = PetsServerTest.in(got, 1);
        // The cat has no scale line and goes out with 0.3; its boolean is false.
        assertEquals("cat false 0.3", in.readUTF() + " " + in.readBoolean() + " " + in.readFloat());
        // No clone named "Кот": the compound is still written, without an id.
        assertFalse(CompressedStreamTools.func_74794_a(in).func_74764_b("id"));

        // The WORN sent to the newcomer names the first player's wolf; the broadcast shows the
        // newcomer wearing nothing.
        assertEquals("Alice=wolf", worn(PetsServerTest.in(got, 2)));
        assertEquals("Bob=", worn(PetsServerTest.in(got, 3)));
    }

    @Test
    public void petSlotChangeAndLeaveTellEveryone() throws IOException {
        EntityPlayerMP bob = server.hostJoin("Bob");
        PetsServer.onJoin(bob);
        PacketDispatcher.SENT.clear();

        // setItemStack goes through the storage proxy, whose hook sends one WORN to all players.
        BaublesHandlerAPI.setItemStack(bob, BaubleType.PET, Pets.make(Pets.byId("cat")));
        List<Object[]> got = PetsServerTest.replies();
        assertEquals("*:WORN", PetsServerTest.kinds(got));
        assertEquals("Bob=cat", worn(PetsServerTest.in(got, 0)));

        // A bauble change that leaves the pet as it was sends nothing.
        BaublesHandlerAPI.setBaublesInventory(bob, BaublesHandlerAPI.getBaublesInventory("Bob"));
        assertEquals("", PetsServerTest.kinds(PetsServerTest.replies()));

        // Leaving broadcasts the player with an empty pet id so other clients drop that pet.
        PetsServer.onLeave(alice);
        got = PetsServerTest.replies();
        assertEquals("*:WORN", PetsServerTest.kinds(got));
        assertEquals("Alice=", worn(PetsServerTest.in(got, 0)));
    }
}
