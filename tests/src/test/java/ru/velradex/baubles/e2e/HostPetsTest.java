package ru.velradex.baubles.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.velradex.baubles.e2e.HostJobsTest.has;
import static ru.velradex.baubles.e2e.HostJobsTest.lines;
import static ru.velradex.baubles.e2e.HostJobsTest.run;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 13-15 of ../shared/jobs.md (the pets) run end to end through the stand-in host. PetsGui hit-tests in
 * canvas units: on the default 854x480 window (GUI 427x240, canvas scale 0.375 at 187,97) the GUI points
 * below are Sort (315,65), its rows by location (280,76) and the first location (280,84), the first card
 * (260,90), Buy (140,180), Yes (195,130). PetsAdminGui is laid out for a GUI of 1000x460 (left 220, top 26).
 */
public class HostPetsTest {
    private static final File CFG = new File("baubles/configs/pets.cfg");

    @Before
    @After
    public void clean() {
        HostJobsTest.delete(new File("baubles"));
    }

    /** The lines printed between the script line "> ACTION" (its n-th time, from 0) and the next script line. */
    static List<String> after(List<String> out, String action, int n) {
        int at = -1;
        for (int i = 0; i <= n; i++) at = out.subList(at + 1, out.size()).indexOf("> " + action) + at + 1;
        int end = at + 1;
        while (end < out.size() && !out.get(end).startsWith("> ")) end++;
        return out.subList(at + 1, end);
    }

    static String cfg() throws IOException {
        return new String(Files.readAllBytes(CFG.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void job13PetsShop() throws IOException {
        run();
        assertTrue(cfg().contains("[wolf]\nmodel=Волчонок\nname=&aВолчонок\nlocation=Лес Новичка\n"));
        // The admin adds two pets for sale to the default file.
        Files.write(CFG.toPath(), ("[kitten]\nname=&eКотёнок\nlocation=Деревня\nitem=352\nprice=264*2\n"
                + "[fox]\nname=&6Лис\nlocation=Деревня\nitem=352\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        // Alice picks the fox (third card, 311,89) and sorts by name (280,74), then by location.
        List<String> out = run("join Alice", "give Alice 264 3", "Alice /pets", "Alice click 311 89",
                "Alice click 315 65", "Alice click 280 74", "Alice click 315 65",
                "Alice click 280 76", "Alice frame", "Alice show", "Alice click 315 65", "Alice click 280 84",
                "Alice frame", "Alice show", "Alice click 260 90", "Alice click 140 180", "Alice click 195 130",
                "Alice show");
        has(out, "[client Alice] screen ru.velradex.baubles.client.guis.pets.PetsGui");
        // By location "Деревня" comes first: the first card drawn is the kitten.
        assertTrue(lines(after(out, "Alice show", 0), "ок\"").get(0).endsWith("\"§eКотёнок\""));
        // The fox stays picked when the re-sorted list arrives: the last name drawn is its title.
        List<String> names = lines(after(out, "Alice show", 0), " \"§");
        assertTrue(names.get(names.size() - 1).endsWith("\"§6Лис\""));
        assertEquals(Collections.emptyList(), lines(after(out, "Alice show", 1), "Волчонок"));
        has(after(out, "Alice show", 1), "\"§eКотёнок\"");
        has(out, "[client Alice] chat: §6[Питомцы] §fКуплен питомец §eКотёнок§f.");
        List<String> bought = after(out, "Alice show", 2);
        has(bought, "[client Alice] inventory 0 1xitem.diamond@0");
        has(bought, "[client Alice] inventory 1 1xitem.bone@0 [BaublesPet:kitten,]");
    }

    @Test
    public void job14PetsAdmin() throws IOException {
        List<String> script = new ArrayList<String>(Arrays.asList("clone Котёнок Name=Котёнок", "join Admin",
                "op Admin", "join Bob", "give Admin 352 1", "give Admin 264 2", "Admin display 1000 460",
                "Bob /pets admin", "Admin /pets admin", "Admin click 240 330", "Admin type kitten",
                "Admin key RETURN", "Admin click 250 70", "Admin click 450 55", "Admin type кот",
                "Admin wheel 120", "Admin click 400 133", "Admin click 450 97", "Admin type Деревня", "Admin key RETURN",
                "Admin click 450 141", "Admin click 420 270"));
        for (int i = 0; i < 7; i++) script.add("Admin key BACK");
        script.addAll(Arrays.asList("Admin type #FFAA00", "Admin key RETURN", "Admin click 560 270",
                "Admin click 760 163", "Admin drag 425 428 450 188", "Admin drag 443 428 450 235",
                "Admin click 450 207", "Admin type Мурлычет.", "Admin click 320 298", "Admin click 240 330",
                "Admin type tmp", "Admin key RETURN", "Admin click 250 92", "Admin click 350 330",
                "Admin frame", "Admin show", "Bob /pets", "Bob frame", "Bob show"));
        List<String> out = run(script.toArray(new String[0]));
        has(out, "[client Bob] chat: §6[Питомцы] §fЭто только для операторов.");
        has(out, "[client Admin] screen ru.velradex.baubles.client.guis.pets.PetsAdminGui");
        has(out, "[client Admin] frame text (240,67) #ffaa00 \"kitten\"");
        assertTrue(cfg(), cfg().contains("[kitten]\nmodel=Котёнок\nname=kitten\nlocation=Деревня\nicon=0\n"
                + "color=0xFFAA00\nscale=0.35\nitem=352:0*1\nprice=264:0*2\ndesc=Мурлычет.\n"));
        assertTrue(!cfg().contains("[tmp]"));
        // Bob joined before the model was set: MODEL was sent again, so his shop card shows the clone.
        has(after(out, "Bob show", 0), "[client Bob] frame entity EntityCustomNpc \"Котёнок\"");
    }

    @Test
    public void job15PetBesideOwner() {
        List<String> out = run("clone Волчонок Name=Волчонок", "join Alice", "join Bob",
                "give Alice 352 1 0 BaublesPet=wolf", "Alice key E", "Alice click slot 36", "Alice click slot 56",
                "Alice show", "Bob frame", "Bob show", "join Carol", "Carol frame", "Carol show", "Alice click slot 56",
                "Alice click slot 36", "Bob frame", "Bob show");
        has(out, "[client Alice] slot 56 at 349,-16 BaublesSlot 1xitem.bone@0 [BaublesPet:wolf,]");
        for (String name : new String[]{"Bob", "Carol"}) {
            List<String> frame = lines(after(out, name + " show", 0), " frame entity ");
            int owner = frame.indexOf("[client " + name + "] frame entity EntityOtherPlayerMP \"Alice\" at (0.00,0.00,0.00)");
            assertTrue(frame.toString(), owner >= 0);
            assertEquals("[client " + name + "] frame entity EntityCustomNpc \"Волчонок\" at (0.00,0.00,0.00)",
                    owner + 1 < frame.size() ? frame.get(owner + 1) : "no entity after the owner");
        }
        // Taken off: the pet is gone from the other players' frames.
        assertEquals(Collections.emptyList(), lines(after(out, "Bob show", 1), "EntityCustomNpc"));
    }
}
