/*
 * Runs Baubles jobs end to end. Each test passes the mod jar, and sometimes the example addon jar,
 * to Launch.run with a list of console script lines. Launch.run returns every printed line, and
 * the test then asserts on substrings of those lines or on files left under baubles. The static
 * helpers run, lines, has and delete are imported by the other job test classes, so changing them
 * changes every job test. The server writes configs and saved data under the working directory, so
 * clean wipes that tree around each test and no test sees another's files.
 */
package ru.velradex.baubles.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import net.minecraft.launchwrapper.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs of ../shared/jobs.md run end to end: a console script through the stand-in host, then its printed lines. */
public class HostJobsTest {
    /**
     * The jar paths come from the baubles.jar and addon.jar system properties when they are set.
     * Otherwise they are relative to the working directory, so both jars must exist before these
     * tests run.
     */
    private static final String MOD = System.getProperty("baubles.jar", "../mod/target/baubles-1.6.4.jar");
    static final List<String> WITH_ADDON = Arrays.asList(MOD,
            System.getProperty("addon.jar", "../example-addon/target/baubles-example-addon-1.6.4.jar"));

    /**
     * Runs both before and after each test. A test that writes configs with
     * HostServerJobsTest.config must do so in its body, after this wipe and before run, so the
     * server reads them on start.
     */
    @Before
    @After
    public void clean() {
        delete(new File("baubles"));
    }

    /**
     * Fails on any output line of the form "[tag] error: ...", such as "[server] error: x". A line
     * like "[client Alice] chat: error: x" passes, because "error: " must follow the first bracket
     * directly.
     */
    static List<String> run(List<String> mods, String... script) {
        List<String> out = Launch.run(mods, Arrays.asList(script));
        for (String line : out) assertFalse(line, line.matches("\\[[^]]+\\] error: .*"));
        return out;
    }

    /**
     * Shorthand for a run with the mod jar alone.
     */
    static List<String> run(String... script) {
        return run(Arrays.asList(MOD), script);
    }

    /**
     * Keeps the matching lines in output order, so callers may index them or compare whole lists.
     */
    static List<String> lines(List<String> out, String part) {
        List<String> found = new ArrayList<String>();
        for (String line : out) if (line.contains(part)) found.add(line);
        return found;
    }

    static void has(List<String> out, String part) {
        assertFalse("no line with: " + part, lines(out, part).isEmpty());
    }

    /**
     * Deletes depth first. listFiles gives null for a plain file or a missing path, which ends the
     * recursion. A path that is already gone just makes delete return false, so wiping a missing
     * tree does not fail.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    @Test
    public void job1ServerStart() {
        List<String> out = run();
        has(out, "[server] loaded mod Baubles 1.6.4");
        has(out, "[server] command /baubles");
        has(out, "[server] command /pets");
        // A fresh run leaves the default slot configs, necklaces.json among them, which the server
        // wrote on start.
        assertTrue(new File("baubles/configs/slots/necklaces.json").isFile());
    }

    @Test
    public void job2ClientStart() {
        List<String> out = run("join Alice", "Alice setting baubles.inventory.scale 1");
        has(out, "[client Alice] loaded mod Baubles 1.6.4");
        has(out, "[client Alice] setting baubles.inventory.scale = 1");
    }

    @Test
    public void job3JoinLoadsAndSendsBaubles() {
        List<String> out = run("join Alice", "op Alice", "give Alice 264 1", "Alice /baubles add necklaces",
                "Alice key E", "Alice click slot 36", "Alice click slot 45", "leave Alice",
                "join Alice", "Alice key E", "Alice show");
        // Two join lines show that the leave and the rejoin both happened. Slot 45 still showing
        // the diamond afterwards means it was saved and sent back on join.
        assertEquals(2, lines(out, "[server] Alice joined the game").size());
        assertTrue(new File("baubles/data").isDirectory());
        has(out, "[client Alice] slot 45 at 59,104 BaublesSlot 1xitem.diamond@0");
    }

    @Test
    public void job4InventoryScreen() throws IOException {
        // Before the server starts, writes a backpack slot config that accepts an iron ingot (id
        // 265) of the small type. clean has just removed any earlier one.
        HostServerJobsTest.config("backpack", HostServerJobsTest.item(265, ",\"backpackType\":\"small\"", ""), "", "");
        List<String> out = run("join Alice", "attr Alice Strength 5", "effect Alice 1 90", "effect Alice 5 30 2",
                "Alice key E", "Alice frame", "Alice show", "give Alice 265 1", "Alice click slot 36",
                "Alice click slot 48", "Alice frame", "Alice show");
        has(out, "[client Alice] screen ru.velradex.baubles.client.guis.attributes.gui.AttributesGui");
        has(out, "Strength: \u00a7a5.0,");
        has(out, "ContainerPlayerCoinGuard, 57 slots");
        assertEquals(2 * 12, lines(out, " BaublesSlot ").size()); // twelve bauble slots in each show
        has(out, "frame texture baubles:textures/gui/attributes_inventory.png");
        has(out, "frame text (183,6) #ffffff \"\u00a7eAttributes\"");
        assertTrue(lines(out, "MISSING").isEmpty());
        // One tile per effect, each with its icon; a worn backpack moves them 146 further left.
        has(out, "frame text (-65,-47) #ffffff \"potion.moveSpeed\"");
        // Tiles sit 36 apart (names at -47, then -11), and each time line sits 11 below its name
        // (-47 to -36, -11 to 0).
        has(out, "frame text (-65,-36) #7f7f7f \"1:30\"");
        has(out, "frame text (-65,-11) #ffffff \"potion.damageBoost III\"");
        has(out, "frame text (-65,0) #7f7f7f \"0:30\"");
        has(out, "frame text (-211,-11) #ffffff \"potion.damageBoost III\"");
        assertEquals(4, lines(out, "frame texture gl ").size());
    }

    @Test
    public void job16BalanceHud() {
        List<String> out = run("join Alice", "balance Alice 1292 84203", "Alice key E", "Alice frame", "Alice show");
        // Balances print with a space between each group of three digits: 84203 as "84 203" and
        // 1292 as "1 292".
        has(out, "#ffffff \"84 203\"");
        has(out, "#ffffff \"1 292\"");
    }

    @Test
    public void job17CoinTooltip() {
        List<String> out = run("join Alice", "give Alice 371 1 0 name=Gold Coin;color=255",
                "give Alice 298 1 0 color=16711680", "Alice advanced on", "Alice tooltip 0", "Alice tooltip 1");
        has(out, "[client Alice] tooltip Gold Coin");
        // Only the cap's color 16711680, which is 0xFF0000, gives a Color line. The coin's
        // color=255 gives none, so exactly one line is expected.
        assertEquals(Arrays.asList("[client Alice] tooltip Color: #FF0000"), lines(out, "Color:"));
    }

    @Test
    public void job18CreativeInventoryFix() throws IOException {
        // The same script runs twice: first with the jar as built, then with a copy of it.
        String[] script = {"join Alice", "gamemode 1 Alice", "Alice key E", "Alice show", "tick", "Alice show"};
        List<String> out = run(script);
        has(out, "[client Alice] transformed net.minecraft.client.gui.inventory.GuiContainerCreative");
        has(out, "[client Alice] screen net.minecraft.client.gui.inventory.GuiContainerCreative");
        assertEquals(2, lines(out, "GuiContainerCreative$ContainerCreative, 46 slots").size());
        // Without the coremod the tab gets all 57 player slots + 1; the tick handler strips them to 46.
        File plain = new File("baubles-without-coremod.jar");
        // Copies every entry except those under META-INF, so the copy has no jar manifest; this
        // test relies on that to leave the coremod out. Entries are copied byte by byte into new
        // JarEntry objects, so the copy's sizes and checksums are computed afresh.
        try (JarFile jar = new JarFile(MOD); JarOutputStream copy = new JarOutputStream(new FileOutputStream(plain))) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                if (entry.getName().startsWith("META-INF/")) continue;
                copy.putNextEntry(new JarEntry(entry.getName()));
                try (InputStream in = jar.getInputStream(entry)) {
                    for (int b; (b = in.read()) >= 0; ) copy.write(b);
                }
            }
        }
        out = run(Arrays.asList(plain.getPath()), script);
        plain.delete();
        // Without the coremod, the creative tab first opens with 58 slots and shows 46 only after
        // the tick. The list must hold exactly those two lines, in that order.
        assertEquals(Arrays.asList("[client Alice] window 0 net.minecraft.client.gui.inventory."
                + "GuiContainerCreative$ContainerCreative, 58 slots, gui at 116,52", "[client Alice] window 0 net."
                + "minecraft.client.gui.inventory.GuiContainerCreative$ContainerCreative, 46 slots, gui at 116,52"),
                lines(out, "ContainerCreative, "));
    }

    @Test
    public void job19CoinPileRender() {
        List<String> out = run("join Alice", "join Bob", "give Alice 371 1 0 BigCount=50", "give Alice 371 3 0",
                "Alice key Q", "Alice key 2", "Alice key Q", "Bob frame", "Bob show");
        assertEquals(5 + 2, lines(out, "[client Bob] frame stack (0,0) ").size());
    }

    @Test
    public void job20ExampleAddon() {
        // Its ring's callbacks are jobs 5 and 12; here the addon loads and its BaublesHandlerAPI call answers.
        List<String> out = run(WITH_ADDON, "join Alice", "give Alice 3256 1", "Alice key E",
                "Alice click slot 36", "Alice click slot 46", "leave Alice", "join Alice");
        // Both lines come from the server. The addon's join handler reports the ring Alice put on
        // at slot 46 before leaving, read back from her saved baubles.
        has(out, "[server] loaded mod ExampleAddon 1.0");
        has(out, "[server] [ExampleAddon] Alice joins wearing 1xitem.exampleRing@0");
    }
}
