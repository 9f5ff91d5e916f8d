/*
 * Tests the /baubles command end to end against a server started by ServerHalfFixture, with slot
 * configs for necklaces and a bone backpack written beforehand. The class setup runs once, so the
 * server, the op Admin and the plain player Alice are shared, and anything a test leaves on them
 * stays for the others. Each test clears PacketDispatcher.SENT, runs one command line, and turns
 * what was dispatched into a short string. view() does this for the packets sent to Admin, and
 * command() does it for the config broadcast of one slot type.
 */
package ru.velradex.baubles.server;

import static org.junit.Assert.assertEquals;
import static ru.velradex.baubles.server.ServerHalfFixture.*;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.MinecraftServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.configurations.SlotConfig.AcceptItemsGSON;
import ru.velradex.baubles.commons.gson.ItemStackGSON;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackSync;
import ru.velradex.baubles.commons.packets.packet.PacketID;
import ru.velradex.baubles.commons.packets.packet.PacketInventory;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.util.BackpackContents;

/** /baubles as the loaded mod registers it, run through the stand-in server's command handler. */
public class BaubleCommandTest {
    /**
     * Raw item ids, used both to build stacks and to compare with the ids read back from packets
     * and saved JSON.
     */
    static final int IRON = 265, DIAMOND = 264, BONE = 352, EMERALD = 388;
    static MinecraftServer server;
    static EntityPlayerMP admin, alice;

    @BeforeClass
    public static void start() throws IOException {
        FMLCommonHandler.setSide(Side.SERVER);
        // Runs before the configs are written so no bauble data from an earlier run is read back;
        // clean() removes it again afterwards.
        deleteBaubles();
        // Slot files are written before startServer because the proxy setup reads every slot's
        // JSON while the server starts.
        config(BaubleType.NECKLACES, entry(DIAMOND, 0, false, null));
        config(BaubleType.BACKPACK, entry(BONE, 0, false, "small"));
        server = startServer();
        // Only Admin is made an op, so the same command from Alice is refused later.
        server.hostOp("Admin");
        admin = server.hostJoin("Admin");
        alice = server.hostJoin("Alice");
    }

    @AfterClass
    public static void clean() throws IOException {
        deleteBaubles();
    }

    @Test
    public void viewSendsTheTargetsBaublesAndBackpackThenOpensTheAdminScreen() {
        BaublesHandlerAPI.setItemStack(alice, BaubleType.NECKLACES, new ItemStack(DIAMOND, 1, 0));
        ItemStack bag = new ItemStack(BONE, 1, 0);
        BackpackContents.writeAll(bag, new ItemStack[]{null, null, new ItemStack(IRON, 10, 0)});
        BaublesHandlerAPI.setItemStack(alice, BaubleType.BACKPACK, bag);
        // Bob joins only long enough to get a necklace and then leaves, so viewing him exercises
        // the offline path.
        EntityPlayerMP bob = server.hostJoin("Bob");
        BaublesHandlerAPI.setItemStack(bob, BaubleType.NECKLACES, new ItemStack(DIAMOND, 1, 0));
        server.hostLeave("Bob");

        // Alice has 12 bauble slots: the two filled ones become tokens and the other 10 are
        // counted. The backpack sync then shows slot 2 holding 10 iron, and the open packet comes
        // last.
        assertEquals("Alice NECKLACES=264, Alice BACKPACK=352, 10 empty, Alice backpack [2:10], open Alice", view("Alice"));
        // Offline: read from baubles/data/Bob.dat.
        assertEquals("Bob NECKLACES=264, 11 empty, open Bob", view("Bob"));
        // An unknown name sends no packets at all, so the only result is the chat refusal.
        assertEquals("", view("Nobody"));
        assertEquals("§cИгрок Nobody не найден!", lastChat(admin));
    }

    @Test
    public void addRemoveAndWhitelistChangeTheSavedJsonAndSendTheConfig() throws IOException {
        // The add and whitelist subcommands take the item from the sender's hand, so Admin holds
        // three emeralds for all four steps.
        hold(admin, new ItemStack(EMERALD, 3, 0));

        // The slot type is matched regardless of case: "ring_up" here and "RING_UP" below name the
        // same slot.
        assertEquals("[" + EMERALD + "]", command(admin, "baubles add ring_up", BaubleType.RING_UP));
        assertEquals("[" + EMERALD + "]", ids(saved(BaubleType.RING_UP).getAcceptItemStacks()));
        assertEquals("§aПредмет item.emerald.name добавлен в слот ring_up.", lastChat(admin));

        assertEquals("[]", command(admin, "baubles remove RING_UP", BaubleType.RING_UP));
        assertEquals("[]", ids(saved(BaubleType.RING_UP).getAcceptItemStacks()));

        // A whitelist change leaves the backpack's accept list as it was, so the bone id still
        // leads the result.
        assertEquals("[" + BONE + "] whitelist [" + EMERALD + "]", command(admin, "baubles whitelist add", BaubleType.BACKPACK));
        assertEquals("[" + EMERALD + "]", ids(saved(BaubleType.BACKPACK).getWhitelistItems()));
        assertEquals("§aПредмет item.emerald.name добавлен в белый список рюкзака.", lastChat(admin));

        assertEquals("[" + BONE + "]", command(admin, "baubles whitelist remove", BaubleType.BACKPACK));
        assertEquals("[]", ids(saved(BaubleType.BACKPACK).getWhitelistItems()));
    }

    @Test
    public void refusalsAnswerInChatAndChangeNothing() throws IOException {
        // The file text is kept so the last assertion can prove that none of the refused commands
        // rewrote it.
        String ringUp = read(slotFile(BaubleType.RING_UP));
        hold(alice, new ItemStack(EMERALD, 1, 0));
        // Alice is not an op, so no config packet goes out and the result is "-".
        assertEquals("-", command(alice, "baubles add ring_up", BaubleType.RING_UP));

        hold(admin, null);
        assertEquals("-", command(admin, "baubles add ring_up", BaubleType.RING_UP));
        assertEquals("§cВозьмите предмет в руку!", lastChat(admin));

        hold(admin, new ItemStack(IRON, 1, 0));
        command(admin, "baubles remove quiver", BaubleType.QUIVER);
        assertEquals("§cЭтого предмета нет в списке слота quiver!", lastChat(admin));
        command(admin, "baubles add pet", BaubleType.PET);
        assertEquals("§cУ слота pet нет списка предметов!", lastChat(admin));
        command(admin, "baubles add hat", BaubleType.NECKLACES);
        assertEquals("§cНеизвестный тип слота: hat!", lastChat(admin));
        // "whitelist" without add or remove falls through to the usage message.
        assertEquals("-", command(admin, "baubles whitelist", BaubleType.BACKPACK));
        assertEquals("§cИспользование: /baubles <игрок> | add <тип> | remove <тип> | whitelist add|remove", lastChat(admin));
        assertEquals(ringUp, read(slotFile(BaubleType.RING_UP)));
    }

    /** What /baubles NAME sent the admin, in order; empty bauble slots are counted, not listed. */
    static String view(String name) {
        // Cleared first so that only this command's packets are examined.
        PacketDispatcher.SENT.clear();
        server.hostCommand(admin, "baubles " + name);
        List<String> told = new ArrayList<>();
        int empty = 0;
        for (IPacket packet : sentTo("Admin")) {
            String token = null;
            // A PacketInventory without a stack yields no token, so it is counted as empty.
            if (packet instanceof PacketInventory && ((PacketInventory) packet).getItemStackGSON() != null)
                token = ((PacketInventory) packet).getOwner() + " " + ((PacketInventory) packet).getBaubleType()
                        + "=" + ((PacketInventory) packet).getItemStackGSON().getId();
            else if (packet instanceof PacketBackpackSync)
                token = ((PacketBackpackSync) packet).getOwner() + " backpack " + slots(((PacketBackpackSync) packet).getSlots());
            else if (packet instanceof PacketOpenBaublesInventory)
                token = "open " + ((PacketOpenBaublesInventory) packet).getPlayer();
            if (token == null) {
                empty++;
                continue;
            }
            // A run of empties is reported only before the next packet that is not a
            // PacketInventory. If empty slots sit between filled ones, they all add up into a
            // single count placed after the last bauble token, as in "10 empty" for Alice.
            if (empty > 0 && !(packet instanceof PacketInventory)) {
                told.add(empty + " empty");
                empty = 0;
            }
            told.add(token);
        }
        return String.join(", ", told);
    }

    /**
     * Runs the command as {@code sender} and returns the accept list (and whitelist when not empty)
     * of the PacketConfig of {@code type} sent to every player, or "-" when none was sent. It is read
     * into a fresh list, as a client would, not into the server's own config.
     */
    static String command(EntityPlayerMP sender, String line, BaubleType type) throws IOException {
        PacketDispatcher.SENT.clear();
        server.hostCommand(sender, line);
        for (Object[] sent : PacketDispatcher.SENT) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(((Packet250CustomPayload) sent[1]).field_73629_c));
            // "*" marks a packet sent to every player. The id int and slot byte are read only as
            // far as the short-circuit allows, and each packet gets its own stream.
            if ("*".equals(sent[0]) && in.readInt() == PacketID.Config.getId() && in.readByte() == type.getSlot()) {
                AcceptItemsGSON accept = new AcceptItemsGSON();
                accept.read(in);
                String whitelist = ids(accept.getWhitelistItems());
                return ids(accept.getAcceptItemStacks()) + (whitelist.equals("[]") ? "" : " whitelist " + whitelist);
            }
        }
        return "-";
    }

    static AcceptItemsGSON saved(BaubleType type) throws IOException {
        // Parses the JSON the command wrote to disk, as opposed to the packet that was broadcast.
        return Baubles.gson.fromJson(read(slotFile(type)), AcceptItemsGSON.class);
    }

    static String ids(List<ItemStackGSON> items) {
        List<Short> ids = new ArrayList<>();
        for (ItemStackGSON item : items) ids.add(item.getId());
        return ids.toString();
    }

    static void hold(EntityPlayerMP player, ItemStack stack) {
        // Writes into the main inventory at the selected hotbar index, so the stack counts as
        // held; null empties the hand.
        player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
    }
}
