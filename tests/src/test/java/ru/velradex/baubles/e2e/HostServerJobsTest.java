/*
 * Runs the server-side Baubles jobs end to end through HostJobsTest.run. Most tests first write
 * slot config JSON under baubles/configs/slots, then play a console script, then assert on printed
 * lines or on config files the server rewrote. config builds a whole slot file from JSON fragments
 * made by item, and read returns a file's current text; HostJobsTest also calls config and item.
 * The baubles tree is wiped before and after each test, so configs must be written inside the
 * test, before run. A second run in the same test sees the first run's saved data unless that data
 * is deleted.
 */
package ru.velradex.baubles.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.velradex.baubles.e2e.HostJobsTest.WITH_ADDON;
import static ru.velradex.baubles.e2e.HostJobsTest.has;
import static ru.velradex.baubles.e2e.HostJobsTest.lines;
import static ru.velradex.baubles.e2e.HostJobsTest.run;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 5 to 12 of ../shared/jobs.md (the server half) run end to end through the stand-in host. */
public class HostServerJobsTest {
    /** The small backpack (an iron ingot, 100 a slot) takes diamonds and "Loot" lore; screen 427x240. */
    private static final String BACKPACK = item(265, ",\"maxstack\":100,\"backpackType\":\"small\"", "");

    /**
     * Wipes configs and saved player data, so each test starts with no files from another.
     */
    @Before
    @After
    public void clean() {
        HostJobsTest.delete(new File("baubles"));
    }

    /** Writes baubles/configs/slots/TYPE.json as an admin would, before the server starts. */
    static void config(String type, String accept, String lores, String items) throws IOException {
        // Builds the three arrays from raw JSON text, so an empty string gives an empty array and
        // the caller must join several entries with commas. For example, job6's coin_1 call gives
        // one gold nugget entry with maxstack 1000 and both whitelists empty. mkdirs recreates the
        // folder clean removed, and Files.write replaces any existing file.
        File file = new File("baubles/configs/slots/" + type + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"acceptItemStacks\":[" + accept + "],\"whitelist-lores\":[" + lores
                + "],\"whitelist-items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * nbt is spliced inside itemStackNBT after damage, and entry after its closing brace, so each
     * needs a leading comma or must be empty. For example, item(264, "", "") gives
     * {"itemStackNBT":{"id":264,"count":1,"damage":0},"validateLore":false}.
     */
    static String item(int id, String nbt, String entry) {
        return "{\"itemStackNBT\":{\"id\":" + id + ",\"count\":1,\"damage\":0" + nbt + "}" + entry
                + ",\"validateLore\":false}";
    }

    /**
     * Returns the file as the server last wrote it, so it reflects in-game commands such as
     * /baubles remove.
     */
    static String read(String type) throws IOException {
        File file = new File("baubles/configs/slots/" + type + ".json");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void job5EquipUnequipBauble() {
        // Id 3256 is the addon's ring. Picked up from slot 36, it is refused by slot 47, which
        // stays empty while the ring stays on the cursor. It is then put on and taken off at slot
        // 46, which leaves it on the cursor again; hence two cursor lines.
        List<String> out = run(WITH_ADDON, "join Alice", "give Alice 3256 1", "Alice key E", "Alice click slot 36",
                "Alice click slot 47", "Alice show", "Alice click slot 46", "Alice click slot 46", "Alice show");
        has(out, "[client Alice] slot 47 at 60,69 BaublesSlot -");
        assertEquals(2, lines(out, "[client Alice] cursor 1xitem.exampleRing@0").size());
        // Each callback runs exactly once on the server and once on Alice's client, for one put-on
        // and one take-off.
        for (String side : new String[] {"[server]", "[client Alice]"}) {
            assertEquals(1, lines(out, side + " [ExampleAddon] Alice put the ring on").size());
            assertEquals(1, lines(out, side + " [ExampleAddon] Alice took the ring off").size());
        }
    }

    @Test
    public void job6Coins() throws IOException {
        // The coin_1 slot takes gold nuggets (id 371) up to 1000 a stack, so 500 and 64 can share
        // one slot, where a normal nugget stack stops at 64.
        config("coin_1", item(371, ",\"maxstack\":1000", ""), "", "");
        List<String> out = run("join Alice", "give Alice 371 1 0 BigCount=500", "give Alice 371 64", "Alice key E",
                "Alice click slot 36 shift", "Alice click slot 53 right", "Alice click slot 53 right",
                "Alice click slot 37", "Alice click slot 53", "Alice click slot 53", "Alice click slot 38",
                "leave Alice", "join Alice", "Alice key E", "Alice show", "Alice click slot 53 shift", "Alice show");
        // 500 + 64 deposited, one taken and put back, 64 taken: the server saved 500 and sends it on join.
        has(out, "[client Alice] slot 53 at 349,30 BaublesSlot 500xitem.goldNugget@0");
        // The final shift-click empties slot 53.
        has(out, "[client Alice] slot 53 at 349,30 BaublesSlot -");
        assertTrue(lines(out, " 64xitem.goldNugget@0").size() >= 7);
        has(out, " 52xitem.goldNugget@0");
        // Output prints a stack's tag in brackets after the item, so "goldNugget@0 []" would be a
        // nugget left with an empty tag; none may appear.
        assertTrue(lines(out, "goldNugget@0 []").isEmpty());
    }

    @Test
    public void job7Backpack() throws IOException {
        // The backpack is the iron ingot. Its whitelists admit diamonds (264) and items with the
        // lore Loot; gold ingots (266) are on neither list.
        config("backpack", BACKPACK, "\"Loot\"", item(264, "", ""));
        List<String> out = run("join Alice", "give Alice 265 1", "give Alice 264 64", "give Alice 264 50",
                "give Alice 266 5", "give Alice 339 3 0 lore=Loot", "Alice key E", "Alice click slot 36",
                "Alice click slot 48", "Alice frame", "Alice click slot 37", "Alice click -77 -8",
                "Alice click slot 38 shift", "Alice click slot 40 shift", "Alice click slot 39", "Alice click -5 -8",
                "Alice click slot 39", "Alice click slot 48", "Alice frame", "Alice click -77 -8 shift",
                "Alice click -41 -8 right", "Alice frame", "Alice show", "leave Alice", "join Alice", "Alice key E",
                "Alice frame", "Alice show");
        // Gold is refused ("this item cannot go in the backpack"), and so is taking off a full backpack.
        has(out, "[client Alice] chat: \u00a7c\u042d\u0442\u043e\u0442 \u043f\u0440\u0435\u0434\u043c\u0435\u0442");
        has(out, "[client Alice] chat: \u00a7c\u0421\u043d\u0430\u0447\u0430\u043b\u0430");
        // 64 + 36 of 50 went in (100 a slot), all 100 came out: 50 + 64 in the inventory, in step with the server.
        has(out, "[client Alice] inventory 0 50xitem.diamond@0");
        has(out, "[client Alice] inventory 2 64xitem.diamond@0");
        // No diamond stack may carry a tag after passing through the backpack.
        assertTrue(lines(out, "xitem.diamond@0 [").isEmpty());
        has(out, "[client Alice] cursor 1xitem.paper@0");
        assertEquals(2, lines(out, "frame stack (-8,-8) 2xitem.paper@0").size());

        // Unstackable swords come out one to a stack, by click (to the cursor) and by shift-click.
        HostJobsTest.delete(new File("baubles/data"));
        config("backpack", BACKPACK, "", item(276, "", ""));
        out = run("join Alice", "give Alice 265 1", "give Alice 276 1", "give Alice 276 1", "give Alice 276 1",
                "Alice key E", "Alice click slot 36", "Alice click slot 48", "Alice frame", "Alice click slot 37 shift",
                "Alice click slot 38 shift", "Alice click slot 39 shift", "Alice click -77 -8", "Alice show",
                "Alice click slot 44", "Alice click -77 -8 shift", "Alice show");
        has(out, "[client Alice] cursor 1xitem.swordDiamond@0");
        // All three swords come out as separate stacks of one: one is on the cursor at first, and
        // at the end they sit in inventory slots 0, 1 and 8.
        has(out, "[client Alice] inventory 0 1xitem.swordDiamond@0");
        has(out, "[client Alice] inventory 1 1xitem.swordDiamond@0");
        has(out, "[client Alice] inventory 8 1xitem.swordDiamond@0");
    }

    @Test
    public void job8BaublesScreen() {
        List<String> out = run("join Alice", "give Alice 264 1", "attr Alice Strength 2", "Alice shown Strength 3",
                "Alice bonus Armour Strength 5",
                "Alice call ru.velradex.baubles.client.packets.senders.PacketSenderClient.baublesButton",
                "Alice frame", "Alice show", "Alice click 290 106", "Alice frame", "Alice show",
                "Alice click 287 50", "Alice click slot 36", "Alice click slot 37", "Alice key ESCAPE",
                "Alice key E", "Alice click slot 37", "Alice click slot 38", "Alice key ESCAPE", "Alice key 3",
                "Alice key Q", "Alice frame", "Alice show");
        // BaublesGui (window 1); AttributesButton (290,106) shows the list; BaublesButton (287,50) goes back to GUI 1.
        has(out, "[client Alice] window 1 ru.velradex.baubles.client.guis.baubles.containers.BaublesContainerClient");
        // Its own value 2, the displayed value 3 and the set bonus 5.
        assertEquals(1, lines(out, "#ffaa00 \"\u00a7fStrength\u00a77: \u00a7910.0\"").size());
        has(out, "[client Alice] screen ru.velradex.baubles.client.guis.attributes.gui.AttributesGui");
        // Both moves ran on the server too (window 2 stays the player's container's id): key 3 + Q drops the diamond.
        assertTrue(lines(out, "window click failed").isEmpty());
        // Alice's client sees the diamond as a dropped item entity, so the drop also happened on
        // the server.
        has(out, "[client Alice] entity item 1xitem.diamond@0");
    }

    @Test
    public void job9AdminViewAndTake() throws IOException {
        // Necklaces take a diamond, ring_up a leather cap (298), and the iron ingot backpack
        // whitelists diamonds.
        config("necklaces", item(264, "", ""), "", "");
        config("ring_up", item(298, "", ""), "", "");
        config("backpack", BACKPACK, "", item(264, "", ""));
        List<String> out = run("join Alice", "join Bob", "op Alice", "give Bob 264 1", "give Bob 265 1",
                "give Bob 298 1 0 name=Cap", "Bob key E", "Bob click slot 36", "Bob click slot 45", "Bob click slot 37",
                "Bob click slot 48", "Bob click slot 38", "Bob click slot 46",
                "Bob frame", "give Bob 264 5", "Bob click slot 36", "Bob click -77 -8", "Bob key ESCAPE",
                "give Bob 266 2", "Alice advanced on", "Alice /baubles Bob", "Alice mouse 68 40", "Alice frame",
                "Alice show", "Alice click 67 112", "Alice click -89 -8", "Alice click 69 292",
                "leave Bob", "Alice key ESCAPE", "Alice /baubles Bob", "Alice click 70 -8", "Alice show",
                "join Bob", "Bob key E", "Bob show");
        // Alice takes Bob's necklace (67,112), backpack slot 0 (-89,-8) and his gold from the grid (69,292),
        // then, Bob offline, the backpack (70,-8).
        has(out, "[client Alice] screen ru.velradex.baubles.client.guis.baubles.guis.BaublesAdminGui");
        has(out, "[client Alice] frame stack (-8,-8) 5xitem.diamond@0");
        has(out, "[client Alice] frame stack (-8,-8) 2xitem.ingotGold@0");
        // Alice ends with 6 diamonds (the necklace's 1 plus the 5 from backpack slot 0), the 2
        // gold ingots from Bob's grid, and the iron ingot backpack she took while Bob was offline.
        has(out, "[client Alice] inventory 0 6xitem.diamond@0");
        has(out, "[client Alice] inventory 1 2xitem.ingotGold@0");
        has(out, "[client Alice] inventory 2 1xitem.ingotIron@0");
        // Bob's undyed cap (ring, 68,40) keeps no colour on its way to Alice's screen.
        has(out, "[client Alice] frame text (80,28) #ffffff \"Cap\"");
        assertTrue(lines(out, "Color: #").isEmpty());
        // After rejoining, Bob's necklace and backpack slots are empty, so Alice's takes were
        // saved, including the one made while he was offline.
        has(out, "[client Bob] slot 45 at 59,104 BaublesSlot -");
        has(out, "[client Bob] slot 48 at 62,-16 BaublesSlot -");
    }

    @Test
    public void job10SlotConfigAdmin() throws IOException {
        List<String> out = run("join Alice", "join Bob", "op Alice", "give Alice 280 1 0 name=Magic Stick",
                "give Bob 280 1 0 name=Magic Stick", "give Bob 280 1", "Bob /baubles add ring_down",
                "Alice /baubles add ring_down", "Bob key E", "Bob click slot 37", "Bob click slot 47",
                "Bob click slot 37", "Bob click slot 36", "Bob click slot 47", "Bob show", "Bob key ESCAPE",
                "Alice /baubles remove ring_down", "Alice /baubles whitelist add", "Alice /baubles add pet",
                "leave Bob", "join Bob", "Bob key E", "Bob show");
        // Bob is not an operator, so his /baubles add is refused; Alice was made op, so hers is
        // accepted.
        has(out, "[client Bob] chat: You do not have permission to use this command.");
        has(out, "[client Alice] chat: \u00a7a\u041f\u0440\u0435\u0434\u043c\u0435\u0442 Magic Stick");
        has(out, "[client Alice] chat: \u00a7c\u0423 \u0441\u043b\u043e\u0442\u0430 pet");
        // The plain stick was refused, the named one taken on both sides (saved, shown again on join).
        has(out, "[client Bob] slot 47 at 60,69 BaublesSlot 1xitem.stick@0 [display:[Name:Magic Stick,],]");
        has(out, "[client Bob] inventory 1 1xitem.stick@0");
        // remove left ring_down with an empty accept list, and whitelist add wrote the stick (280)
        // into backpack.json's whitelist-items.
        assertTrue(read("ring_down").startsWith("{\"acceptItemStacks\":[],"));
        assertTrue(read("backpack").contains("\"whitelist-items\":[{\"itemStackNBT\":{\"id\":280"));
    }

    @Test
    public void job11Death() throws IOException {
        // Death rules per slot: the necklace's sword takes 100 damage, ring_up's diamond may be
        // dropped, and ring_down's diamond stays. The medium backpack, a bone (352), takes 10
        // damage and admits emeralds (388).
        config("necklaces", item(276, "", ",\"damageOfDeath\":100"), "", "");
        config("ring_up", item(264, "", ",\"canDropped\":true"), "", "");
        config("ring_down", item(264, "", ""), "", "");
        config("backpack", item(352, ",\"maxstack\":64,\"backpackType\":\"medium\"", ",\"damageOfDeath\":10"), "",
                item(388, "", ""));
        List<String> out = run("join Alice", "join Bob", "give Bob 276 1", "give Bob 264 2", "give Bob 352 1",
                "give Bob 388 20", "Bob key E", "Bob click slot 36", "Bob click slot 45", "Bob click slot 37 right",
                "Bob click slot 46", "Bob click slot 37", "Bob click slot 47", "Bob click slot 38", "Bob click slot 48",
                "Bob frame", "Bob click slot 39 shift", "Bob key ESCAPE", "kill Bob", "Bob key E", "Bob show",
                "Bob click slot 48", "Bob show", "Alice show");
        has(out, "[server] Bob died");
        // After respawn, the sword is back with damage 100, ring_up is empty and ring_down still
        // holds its diamond. Alice sees ring_up's diamond as an item on the ground.
        has(out, "[client Bob] slot 45 at 59,104 BaublesSlot 1xitem.swordDiamond@100");
        has(out, "[client Bob] slot 46 at 60,32 BaublesSlot -");
        has(out, "[client Bob] slot 47 at 60,69 BaublesSlot 1xitem.diamond@0");
        has(out, "[client Alice] entity item 1xitem.diamond@0");
        // The damaged backpack keeps its contents on the client, so the click on it is refused there too.
        assertEquals(2, lines(out, "[client Bob] slot 48 at 62,-16 BaublesSlot 1xitem.bone@10 [BackpackItems:1 entries").size());
    }

    @Test
    public void job12BaubleTicking() {
        // The count covers two 40-tick runs: the first with the ring worn in slot 46, the second
        // after it has been moved back to slot 36.
        List<String> out = run(WITH_ADDON, "join Alice", "give Alice 3256 1", "Alice key E", "Alice click slot 36",
                "Alice click slot 46", "tick 40", "Alice click slot 46", "Alice click slot 36", "tick 40");
        String tick = "[server] [ExampleAddon] ring ticks on Alice";
        assertEquals(Arrays.asList(tick, tick), lines(out, "ring ticks"));
    }
}
