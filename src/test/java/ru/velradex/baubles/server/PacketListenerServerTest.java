/*
 * Drives the mod's server-side packet listener with the bytes a client would send. Each test
 * builds a packet, lets PacketSenderAPI serialise it, takes the payload back out of
 * PacketDispatcher.SENT and hands it to the baubles channel handler as if the given player sent
 * it. Assertions then read three places: the player's inventory and cursor, the bauble inventory
 * held by BaublesHandlerAPI, and what the server storage proxy reads back from disk. Replies left
 * in PacketDispatcher.SENT are flattened per recipient by answers. One server and one set of data
 * files serve every test, so each test joins its own player names.
 */
package ru.velradex.baubles.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.velradex.baubles.server.ServerHalfFixture.*;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.relauncher.Side;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.MinecraftServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketAdminTake;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackAction;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketCoinAction;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenPlayerInventory;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.CoinBigCount;
import ru.velradex.baubles.server.guis.containers.BaublesContainerServer;
import ru.velradex.baubles.server.handlers.BaublesStorageProxyServer;

/** Each packet a client sends, as PacketSenderAPI writes it, handled by the loaded mod's server listener. */
public class PacketListenerServerTest {
    /**
     * Raw item ids used by the slot configs and the tests; the names are what each id plays in
     * these tests (coin, backpack, plain goods, necklace).
     */
    static final int NUGGET = 371, IRON = 265, DIAMOND = 264, BONE = 352, EMERALD = 388;
    /**
     * The single lore line that the backpack slot's whitelist-lores accepts; lored puts exactly
     * this string on a stack.
     */
    static final String LORE = "В рюкзак";
    static MinecraftServer server;

    /**
     * Runs once for the class: the slot files must exist before startServer so that they are in
     * place when the server comes up.
     */
    @BeforeClass
    public static void start() throws IOException {
        FMLCommonHandler.setSide(Side.SERVER);
        deleteBaubles();
        // Nuggets are coins (up to 1000 in the slot); a bone is a small backpack whose slots take
        // up to 500 of an item with the whitelisted lore line.
        write(slotFile(BaubleType.COIN_1), "{\"acceptItemStacks\":[" + item(NUGGET, ",\"maxstack\":1000") + "]}");
        // A bone in the backpack slot is a small backpack whose slots take up to 500 of an item,
        // but only items carrying the LORE line.
        write(slotFile(BaubleType.BACKPACK), "{\"acceptItemStacks\":[" + item(BONE, ",\"maxstack\":500,\"backpackType\":\"small\"")
                + "],\"whitelist-lores\":[\"" + LORE + "\"]}");
        // Necklaces accept a diamond, which lets the coin test show that a slot which would take
        // the item still refuses a coin action.
        config(BaubleType.NECKLACES, entry(DIAMOND, 0, false, null));
        server = startServer();
        // Makes "Op" an operator before anyone joins, so the later hostJoin("Op") player passes
        // the admin check while other names do not.
        server.hostOp("Op");
    }

    /**
     * Removes the bauble data files again so that other test classes start without these saved
     * inventories.
     */
    @AfterClass
    public static void clean() throws IOException {
        deleteBaubles();
    }

    /**
     * An open-baubles packet must leave a BaublesContainerServer open; the back packet must
     * replace it with the 57-slot container.
     */
    @Test
    public void baublesButtonOpensGuiZeroAndBackOpensGuiOne() {
        EntityPlayerMP alice = server.hostJoin("Alice");
        fromClient(alice, new PacketOpenBaublesInventory());
        // field_71070_bA is the player's open container, so this checks what the server opened,
        // not what a client shows.
        assertTrue(alice.field_71070_bA instanceof BaublesContainerServer);
        fromClient(alice, new PacketOpenPlayerInventory());
        // GUI 1 has the bauble slots that the client's AttributesGui shows (45-56).
        assertEquals(57, alice.field_71070_bA.field_75151_b.size());
    }

    /**
     * Three coin paths in a row on the same slot: click with the cursor, shift-deposit from an
     * inventory slot, and quick withdraw.
     */
    @Test
    public void coinClickDepositAndWithdrawRunWithBigCountSaveAndAnswer() {
        EntityPlayerMP coiner = server.hostJoin("Coiner");
        // The cursor holds 40 nuggets; PacketCoinAction with index 0 must move all of them into
        // the COIN_1 slot.
        coiner.field_71071_by.func_70437_b(lored(NUGGET, 40));
        fromClient(coiner, new PacketCoinAction(BaubleType.COIN_1, 0));
        assertNull(coiner.field_71071_by.func_70445_o());
        // The reply to the owner carries the coin amount 40, and the saved file already holds 40,
        // so the change is written at once.
        assertEquals("[Coiner COIN_1=40]", answers("Coiner"));
        assertEquals(40, coins(saved("Coiner")));

        // Slot 4 of the main inventory is the source of the quick deposit below.
        coiner.field_71071_by.field_70462_a[4] = lored(NUGGET, 30);
        fromClient(coiner, new PacketCoinQuickDeposit(BaubleType.COIN_1, 4));
        assertNull(coiner.field_71071_by.field_70462_a[4]);
        ItemStack slot = BaublesHandlerAPI.getBaublesInventory("Coiner").func_70301_a(BaubleType.COIN_1.getSlot());
        // The bauble slot keeps a single item; the amount lives in CoinBigCount, here 40 + 30 =
        // 70, and the reply reports 70, not the stack size 1.
        assertEquals(1, slot.field_77994_a);
        assertEquals(70, CoinBigCount.get(slot));
        assertEquals("[Coiner COIN_1=70]", answers("Coiner"));

        // Withdrawing 70 coins fills the inventory from slot 0 in stacks of 64: 70 = 64 in slot 0
        // + 6 in slot 1.
        fromClient(coiner, new PacketCoinQuickWithdraw(BaubleType.COIN_1));
        assertEquals(64, coiner.field_71071_by.field_70462_a[0].field_77994_a);
        assertEquals(6, coiner.field_71071_by.field_70462_a[1].field_77994_a);
        // An empty count after "=" means the reply carried no item, so the slot is empty; the
        // saved count drops to 0 as well.
        assertEquals("[Coiner COIN_1=]", answers("Coiner"));
        assertEquals(0, coins(saved("Coiner")));

        // Not a coin slot: nothing moves and nothing is answered.
        coiner.field_71071_by.func_70437_b(new ItemStack(DIAMOND, 1, 0));
        // The coin action names the necklace slot, which is not a coin slot; the diamond must stay
        // on the cursor and the slot stay empty.
        fromClient(coiner, new PacketCoinAction(BaubleType.NECKLACES, 0));
        assertEquals(DIAMOND, coiner.field_71071_by.func_70445_o().field_77993_c);
        assertNull(BaublesHandlerAPI.getBaublesInventory("Coiner").func_70301_a(BaubleType.NECKLACES.getSlot()));
        assertEquals("[]", answers("Coiner"));
    }

    /**
     * Same three paths for a backpack worn in the BACKPACK slot, checked in the bag's NBT, in the
     * saved file and in the sync reply.
     */
    @Test
    public void backpackClickDepositAndWithdrawChangeItsNbtSaveAndSync() {
        EntityPlayerMP packer = server.hostJoin("Packer");
        // An empty bone: the backpack starts with no contents in its NBT.
        BaublesHandlerAPI.setItemStack(packer, BaubleType.BACKPACK, new ItemStack(BONE, 1, 0));
        packer.field_71071_by.func_70437_b(lored(IRON, 10));
        // Backpack slot 0, click index 0: the 10 lored iron leave the cursor and land in backpack
        // slot 0.
        fromClient(packer, new PacketBackpackAction(0, 0));
        assertNull(packer.field_71071_by.func_70445_o());
        assertEquals("[0:10]", backpack(BaublesHandlerAPI.getBaublesInventory("Packer")));
        assertEquals("[Packer 0:10]", answers("Packer"));
        // backpack() formats non-empty slots as "slot:count", so the live bag, the saved bag and
        // the reply must all read slot 0 with 10.
        assertEquals("[0:10]", backpack(saved("Packer")));

        packer.field_71071_by.field_70462_a[9] = lored(IRON, 20);
        // A quick deposit from main slot 9 merges into the slot that already holds lored iron: 10
        // + 20 = 30 in slot 0.
        fromClient(packer, new PacketBackpackQuickDeposit(9));
        assertNull(packer.field_71071_by.field_70462_a[9]);
        assertEquals("[Packer 0:30]", answers("Packer"));

        // Withdrawing backpack slot 0 puts all 30 into main slot 0, which is empty after the
        // earlier moves; 30 fits in one stack.
        fromClient(packer, new PacketBackpackQuickWithdraw(0));
        assertEquals(30, packer.field_71071_by.field_70462_a[0].field_77994_a);
        // The emptied bag saves with no slots and the sync reply names the owner with an empty
        // slot list.
        assertEquals("[]", backpack(saved("Packer")));
        assertEquals("[Packer ]", answers("Packer"));

        // A slot past the backpack changes nothing, even for an item it would take.
        packer.field_71071_by.func_70437_b(lored(IRON, 5));
        // Index 99 is past the nine slots the small backpack is read with, so the 5 iron must stay
        // on the cursor and the bag stay empty.
        fromClient(packer, new PacketBackpackAction(99, 0));
        assertEquals(5, packer.field_71071_by.func_70445_o().field_77994_a);
        assertEquals("[]", backpack(BaublesHandlerAPI.getBaublesInventory("Packer")));
    }

    /**
     * An operator takes from another player's bauble slot, backpack slot and main inventory; each
     * move must empty the source, give the items to the op and tell both.
     */
    @Test
    public void adminTakeMovesBaubleBackpackAndInventoryItemsToTheOp() {
        EntityPlayerMP op = server.hostJoin("Op");
        EntityPlayerMP owner = server.hostJoin("Owner");
        ItemStack coins = new ItemStack(NUGGET, 1, 0);
        CoinBigCount.set(coins, 100);
        // 100 coins as one item with a big count, so taking it must split it into normal stacks.
        BaublesHandlerAPI.setItemStack(owner, BaubleType.COIN_1, coins);
        ItemStack bag = new ItemStack(BONE, 1, 0);
        // Only backpack index 2 holds anything (10 iron); the SOURCE_BACKPACK take below uses that
        // index.
        BackpackContents.writeAll(bag, new ItemStack[]{null, null, new ItemStack(IRON, 10, 0)});
        BaublesHandlerAPI.setItemStack(owner, BaubleType.BACKPACK, bag);
        owner.field_71071_by.field_70462_a[3] = new ItemStack(EMERALD, 5, 0);

        // The last argument is a bauble slot number for SOURCE_BAUBLE, a backpack index for
        // SOURCE_BACKPACK and a main-inventory index for SOURCE_ADMIN_INVENTORY.
        fromClient(op, new PacketAdminTake("Owner", PacketAdminTake.SOURCE_BAUBLE, BaubleType.COIN_1.getSlot()));
        assertNull(BaublesHandlerAPI.getBaublesInventory("Owner").func_70301_a(BaubleType.COIN_1.getSlot()));
        // 100 coins reach the op as a full stack and the rest: 64 + 36; count lists the op's
        // stacks of that id in order.
        assertEquals("64 36", count(op, NUGGET));
        assertEquals(0, coins(saved("Owner")));
        // Both the op and the owner get the same inventory reply, so both clients can redraw the
        // emptied slot.
        assertEquals("[Owner COIN_1=]", answers("Op"));
        assertEquals("[Owner COIN_1=]", answers("Owner"));

        // Backpack index 2 holds the 10 iron; taking it leaves the saved bag empty and both
        // players get the empty sync.
        fromClient(op, new PacketAdminTake("Owner", PacketAdminTake.SOURCE_BACKPACK, 2));
        assertEquals("10", count(op, IRON));
        assertEquals("[]", backpack(saved("Owner")));
        assertEquals("[Owner ]", answers("Op"));
        assertEquals("[Owner ]", answers("Owner"));

        // Main-inventory index 3 holds 5 emeralds; they go to the op and the owner's slot 3 is
        // cleared.
        fromClient(op, new PacketAdminTake("Owner", PacketAdminTake.SOURCE_ADMIN_INVENTORY, 3));
        assertNull(owner.field_71071_by.field_70462_a[3]);
        assertEquals("5", count(op, EMERALD));

        // An offline owner is read from the data file and written back to it.
        EntityPlayerMP gone = server.hostJoin("Gone");
        BaublesHandlerAPI.setItemStack(gone, BaubleType.NECKLACES, new ItemStack(DIAMOND, 1, 0));
        server.hostLeave("Gone");
        // The owner is offline here, so the take works on the saved file: the necklace slot is
        // empty on disk and the diamond is with the op.
        fromClient(op, new PacketAdminTake("Gone", PacketAdminTake.SOURCE_BAUBLE, BaubleType.NECKLACES.getSlot()));
        assertNull(saved("Gone").func_70301_a(BaubleType.NECKLACES.getSlot()));
        assertEquals("1", count(op, DIAMOND));
    }

    /**
     * A non-op sending the same admin packet must change nothing and get no answer.
     */
    @Test
    public void adminTakeIsRefusedForANonOp() {
        EntityPlayerMP thief = server.hostJoin("Thief");
        EntityPlayerMP victim = server.hostJoin("Victim");
        BaublesHandlerAPI.setItemStack(victim, BaubleType.NECKLACES, new ItemStack(DIAMOND, 1, 0));

        fromClient(thief, new PacketAdminTake("Victim", PacketAdminTake.SOURCE_BAUBLE, BaubleType.NECKLACES.getSlot()));

        assertEquals(DIAMOND, BaublesHandlerAPI.getBaublesInventory("Victim").func_70301_a(BaubleType.NECKLACES.getSlot()).field_77993_c);
        assertEquals("", count(thief, DIAMOND));
        // Concatenating both answer strings checks that neither the sender nor the target was sent
        // anything.
        assertEquals("[][]", answers("Thief") + answers("Victim"));
    }

    /** The bytes PacketSenderAPI writes on a client, delivered to the server's channel handler. */
    static void fromClient(EntityPlayer player, IPacket packet) {
        // Clearing first makes the sent payload the only entry, so remove(0) returns it and
        // whatever is left afterwards is the server's reply to this packet alone.
        PacketDispatcher.SENT.clear();
        PacketSenderAPI.sendPacketToServer(packet);
        // Each SENT entry is {recipient, packet}; index 1 is the Packet250CustomPayload written by
        // PacketSenderAPI.
        Packet250CustomPayload payload = (Packet250CustomPayload) PacketDispatcher.SENT.remove(0)[1];
        // The network manager argument is null; the player argument is what the handler treats as
        // the sender.
        Loader.packetHandler("baubles_channel").onPacketData(null, payload, player);
    }

    /** What the server sent back to {@code name}: "owner TYPE=amount" per bauble slot, "owner slot:amount,..." per backpack. */
    static String answers(String name) {
        // Only PacketInventory and PacketBackpackSync are formatted; any other packet sent to the
        // name is skipped and does not appear in the result.
        List<String> told = new ArrayList<>();
        for (IPacket packet : sentTo(name)) {
            if (packet instanceof PacketInventory) {
                PacketInventory inv = (PacketInventory) packet;
                // A null item GSON means the slot was emptied and gives "owner TYPE=" with nothing
                // after the equals sign.
                told.add(inv.getOwner() + " " + inv.getBaubleType() + "=" + (inv.getItemStackGSON() == null ? "" : inv.getItemStackGSON().getCount()));
            } else if (packet instanceof PacketBackpackSync) {
                PacketBackpackSync sync = (PacketBackpackSync) packet;
                // The brackets that slots() puts around its list are stripped, so an empty
                // backpack reads "owner " with a trailing space.
                told.add(sync.getOwner() + " " + slots(sync.getSlots()).replaceAll("[\\[\\]]", ""));
            }
        }
        return told.toString();
    }

    /**
     * Reads the file through the server storage proxy, so it shows what was persisted rather than
     * the in-memory inventory; the cast needs the proxy that startServer installs.
     */
    static BaublesInventory saved(String name) {
        return ((BaublesStorageProxyServer) Baubles.baublesStorageProxy).readPlayerBaubles(name);
    }

    /**
     * An empty coin slot counts as 0 coins, so a withdrawn or taken slot reads the same as one
     * never filled.
     */
    static int coins(BaublesInventory inventory) {
        ItemStack stack = inventory.func_70301_a(BaubleType.COIN_1.getSlot());
        return stack == null ? 0 : CoinBigCount.get(stack);
    }

    static String backpack(BaublesInventory inventory) {
        // Reads nine backpack slots from the item in the BACKPACK slot and formats them with
        // slots().
        return slots(BackpackContents.readAll(inventory.func_70301_a(BaubleType.BACKPACK.getSlot()), 9));
    }

    /** A stack with the lore line that the backpack's whitelist accepts. */
    static ItemStack lored(int id, int size) {
        // Damage 0; the lore goes under the display compound as a one-entry string list, the
        // layout stack lore uses.
        ItemStack stack = new ItemStack(id, size, 0);
        NBTTagList lore = new NBTTagList();
        lore.func_74742_a(new NBTTagString("", LORE));
        NBTTagCompound display = new NBTTagCompound();
        display.func_74782_a("Lore", lore);
        // The stack gets a fresh tag compound first, because func_77978_p returns the tag that
        // display is then added to.
        stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74782_a("display", display);
        return stack;
    }

    /**
     * Builds one acceptItemStacks entry with extra keys spliced into itemStackNBT; item(NUGGET,
     * ",\"maxstack\":1000") gives an item with id 371, count 1, damage 0 and maxstack 1000, with
     * validateLore false.
     */
    static String item(int id, String extra) {
        return "{\"itemStackNBT\":{\"id\":" + id + ",\"count\":1,\"damage\":0" + extra + "},\"validateLore\":false}";
    }
}
