// Stand-in for Minecraft 1.6.4 (net.minecraft.client.Minecraft): the client (screens, ticks, frames) driven by the host's input lines.
package net.minecraft.client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.github.nmare.guiapi.settings.ModSettings;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.client.audio.SoundManager;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.HostLink;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import noppes.npcs.NewFunction.display.AttributeDisplay;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;
    /** The host's clock: 50 ms per tick, so runs are repeatable. */
    private static long time;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public GameSettings field_71474_y = new GameSettings();
    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public WorldClient field_71441_e;
    public FontRenderer field_71466_p = new FontRenderer();
    public EntityRenderer field_71460_t = new EntityRenderer();
    public SoundManager field_71416_A = new SoundManager();
    public PlayerControllerMP field_71442_b;
    private final TextureManager textureManager = new TextureManager();
    public final String hostName;
    public final NetClientHandler hostNet = new NetClientHandler(this);
    private int mouseX;
    private int mouseY;
    private List<String> lastFrame = new ArrayList<String>();

    public Minecraft(String name) {
        hostName = name;
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public static long func_71386_F() {
        // Unlike Minecraft's getSystemTime, which reads the system timer, this stays put between
        // host ticks.
        return time;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** displayGuiScreen. */
    public void func_71373_a(GuiScreen screen) {
        // Unlike Minecraft, a null screen is never swapped for the main menu or game-over screen,
        // and the mouse is neither grabbed nor released.
        GuiOpenEvent event = new GuiOpenEvent(screen);
        MinecraftForge.EVENT_BUS.post(event);
        screen = event.gui;
        GuiScreen old = field_71462_r;
        if (old != null && old != screen) old.func_73874_b();
        field_71462_r = screen;
        HostLink.print(screen == null ? "screen closed" : "screen " + screen.getClass().getName());
        size(screen);
    }

    /** The window's scaled size; a given screen is set up at it (setWorldAndResolution). */
    private ScaledResolution size(GuiScreen screen) {
        ScaledResolution size = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
        if (screen != null) screen.func_73872_a(this, size.func_78326_a(), size.func_78328_b());
        return size;
    }

    /** Host link inbox: {connect} | {disconnect} | {tick} | {action, line} | {net, message}. */
    public void hostReceive(Object[] m) {
        if ("connect".equals(m[0])) hostNet.hostConnect();
        else if ("disconnect".equals(m[0])) hostNet.hostDisconnect();
        else if ("net".equals(m[0])) hostNet.hostHandle((Object[]) m[1]);
        else if ("tick".equals(m[0])) tick();
        else if ("action".equals(m[0])) action((String) m[1]);
    }

    private void tick() {
        time += 50;
        TickRegistry.tick(Side.CLIENT, TickType.CLIENT, true);
        TickRegistry.tick(Side.CLIENT, TickType.CLIENT, false);
        // Only ticksExisted advances here; no entity is updated as Minecraft's world tick would
        // do.
        if (field_71441_e != null)
            for (Object entity : field_71441_e.field_72996_f) ((Entity) entity).field_70173_aa++;
        // Render ticks also fire once per host tick with partial ticks 0, where Minecraft fires
        // them around each rendered frame.
        TickRegistry.tick(Side.CLIENT, TickType.RENDER, true, 0.0F);
        TickRegistry.tick(Side.CLIENT, TickType.RENDER, false, 0.0F);
    }

    /** One frame: the world's entities (players with RenderPlayerEvent.Specials.Pre), the screen, the overlays. */
    private void frame() {
        FrameLog.clear();
        TickRegistry.tick(Side.CLIENT, TickType.RENDER, true, 0.0F);
        for (Object o : new ArrayList<Object>(field_71441_e.field_72996_f)) {
            Entity e = (Entity) o;
            if (e != field_71439_g)
                RenderManager.field_78727_a.func_78719_a(e, e.field_70165_t - field_71439_g.field_70165_t,
                        e.field_70163_u - field_71439_g.field_70163_u, e.field_70161_v - field_71439_g.field_70161_v,
                        e.field_70177_z, 0.0F);
            // Specials.Pre is posted here for every player, the local one included, in place of
            // the player renderer posting it, and Specials.Post is never posted.
            if (e instanceof EntityPlayer)
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Specials.Pre((EntityPlayer) e, 0.0F));
        }
        // Only the open screen is drawn, at partial ticks 0; the in-game overlay is not.
        if (field_71462_r != null) field_71462_r.func_73863_a(mouseX, mouseY, 0.0F);
        TickRegistry.tick(Side.CLIENT, TickType.RENDER, false, 0.0F);
        lastFrame = FrameLog.lines();
    }

    private void action(String line) {
        String[] w = line.split("\\s+");
        String a = w[0];
        if (field_71439_g == null) {
            HostLink.print("not in a world");
        } else if (a.startsWith("/")) {
            HostLink.send("chat", line);
        } else if ("chat".equals(a)) {
            HostLink.send("chat", line.substring(4).trim());
        } else if ("key".equals(a) && w.length > 1) {
            key(w[1]);
        } else if ("type".equals(a)) {
            for (char c : line.substring(4).trim().toCharArray()) {
                String name = c == ' ' ? "SPACE" : String.valueOf(Character.toUpperCase(c));
                press(Keyboard.getKeyIndex(name), c);
            }
        } else if ("click".equals(a) && w.length > 2) {
            click(w);
        } else if ("drag".equals(a) && w.length > 4) {
            // Left button pressed at X Y, moved with it held to X2 Y2, released there.
            pointer(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0, true, 0);
            pointer(Integer.parseInt(w[3]), Integer.parseInt(w[4]), -1, false, 0);
            pointer(Integer.parseInt(w[3]), Integer.parseInt(w[4]), 0, false, 0);
        } else if ("mouse".equals(a) && w.length > 2) {
            pointer(Integer.parseInt(w[1]), Integer.parseInt(w[2]), -1, false, 0);
        } else if ("wheel".equals(a) && w.length > 1) {
            pointer(mouseX, mouseY, -1, false, Integer.parseInt(w[1]));
            Mouse.hostSet(Mouse.getX(), Mouse.getY(), -1, false, 0);
        } else if ("display".equals(a) && w.length > 2) {
            field_71443_c = Integer.parseInt(w[1]);
            field_71440_d = Integer.parseInt(w[2]);
            ScaledResolution size = size(field_71462_r);
            HostLink.print("display " + w[1] + "x" + w[2] + ", gui " + size.func_78326_a() + "x" + size.func_78328_b());
        } else if ("call".equals(a) && w.length > 1) {
            HostLink.call(w[1]);
        } else if ("frame".equals(a)) {
            frame();
        } else if ("show".equals(a)) {
            show();
        } else if ("tooltip".equals(a)) {
            tooltip(w.length > 1 ? w[1] : null);
        } else if ("advanced".equals(a) && w.length > 1) {
            field_71474_y.field_82882_x = "on".equals(w[1]);
            HostLink.print("advanced tooltips " + (field_71474_y.field_82882_x ? "on" : "off"));
        } else if ("attr".equals(a) && w.length > 2) {
            AttributeDisplay.hostSetValue(w[1], Double.parseDouble(w[2]));
            HostLink.print("attribute " + w[1] + " = " + w[2]);
        } else if ("shown".equals(a) && w.length > 2) {
            AttributeDisplay.hostSetShown(w[1], Double.parseDouble(w[2]));
            HostLink.print("displayed value of " + w[1] + " = " + w[2]);
        } else if ("bonus".equals(a) && w.length > 3) {
            AttributeDisplay.hostSetBonus(w[1], w[2], Double.parseDouble(w[3]));
            HostLink.print("set " + w[1] + " gives " + w[2] + " " + w[3]);
        } else if ("setting".equals(a) && w.length > 2) {
            boolean set = ModSettings.hostSetChoice(w[1], Integer.parseInt(w[2]));
            HostLink.print("setting " + w[1] + (set ? " = " + w[2] : ": unknown setting or choice"));
        } else {
            HostLink.print("unknown action: " + line);
        }
    }

    private void key(String name) {
        int code = Keyboard.getKeyIndex(name.toUpperCase());
        if (code == 0) {
            HostLink.print("unknown key " + name);
            return;
        }
        char c = name.length() == 1 ? Character.toLowerCase(name.charAt(0))
                : "SPACE".equalsIgnoreCase(name) ? ' ' : "RETURN".equalsIgnoreCase(name) ? '\r' : "BACK".equalsIgnoreCase(name) ? '\b' : '\0';
        press(code, c);
    }

    /** A key press: to the open screen, else the game's keys (inventory, drop, hotbar 1-9). */
    private void press(int code, char c) {
        // Each press counts as down and then up around one dispatch, so code that polls Keyboard
        // afterwards sees the key released, unlike a real held key.
        Keyboard.hostSetKeyDown(code, c, true);
        try {
            if (field_71462_r != null) field_71462_r.func_73860_n();
            else if (code == field_71474_y.field_74315_B.field_74512_d)
                func_71373_a(field_71442_b.hostCreative ? new GuiContainerCreative(field_71439_g) : new GuiInventory(field_71439_g));
            else if (code == field_71474_y.field_74316_C.field_74512_d) HostLink.send("drop");
            else if (code >= 2 && code <= 10) {
                field_71439_g.field_71071_by.field_70461_c = code - 2;
                HostLink.send("held", code - 2);
            }
        } finally {
            Keyboard.hostSetKeyDown(code, c, false);
        }
    }

    /** click X Y [left|right|middle] [shift], or click slot N [...]: press and release at GUI coordinates. */
    private void click(String[] w) {
        int x;
        int y;
        if ("slot".equals(w[1])) {
            GuiContainer gui = (GuiContainer) field_71462_r;
            Slot slot = (Slot) gui.field_74193_d.field_75151_b.get(Integer.parseInt(w[2]));
            x = guiInt(gui, "field_74198_m") + slot.field_75223_e + 8;
            y = guiInt(gui, "field_74197_n") + slot.field_75221_f + 8;
        } else {
            x = Integer.parseInt(w[1]);
            y = Integer.parseInt(w[2]);
        }
        int button = 0;
        boolean shift = false;
        for (int i = 3; i < w.length; i++) {
            if ("right".equals(w[i])) button = 1;
            else if ("middle".equals(w[i])) button = 2;
            else if ("shift".equals(w[i])) shift = true;
        }
        if (shift) Keyboard.hostSetKeyDown(Keyboard.KEY_LSHIFT, '\0', true);
        try {
            pointer(x, y, button, true, 0);
            pointer(x, y, button, false, 0);
        } finally {
            if (shift) Keyboard.hostSetKeyDown(Keyboard.KEY_LSHIFT, '\0', false);
        }
    }

    /** Sets the pointer (GUI coordinates → window pixels) and the mouse event; the open screen handles it. */
    private void pointer(int x, int y, int button, boolean down, int wheel) {
        ScaledResolution size = size(null);
        int w = size.func_78326_a();
        int h = size.func_78328_b();
        mouseX = x;
        mouseY = y;
        Mouse.hostSet((x * field_71443_c + w - 1) / w, ((h - y - 1) * field_71440_d + h - 1) / h, button, down, wheel);
        if (field_71462_r != null) field_71462_r.func_73867_d();
    }

    private static int guiInt(GuiContainer gui, String name) {
        try {
            Field field = GuiContainer.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(gui);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private void tooltip(String which) {
        ItemStack stack = null;
        if ("held".equals(which)) stack = field_71439_g.field_71071_by.func_70448_g();
        else if (field_71462_r instanceof GuiContainer) {
            Container container = ((GuiContainer) field_71462_r).field_74193_d;
            Slot slot = which != null ? (Slot) container.field_75151_b.get(Integer.parseInt(which)) : hovered((GuiContainer) field_71462_r);
            stack = slot == null ? null : slot.func_75211_c();
        } else if (which != null) stack = field_71439_g.field_71071_by.func_70301_a(Integer.parseInt(which));
        if (stack == null) {
            HostLink.print("tooltip: no item");
            return;
        }
        for (Object line : stack.func_82840_a(field_71439_g, field_71474_y.field_82882_x)) HostLink.print("tooltip " + line);
    }

    private static Slot hovered(GuiContainer gui) {
        for (Field field : GuiContainer.class.getDeclaredFields()) {
            if (field.getType() != Slot.class) continue;
            try {
                field.setAccessible(true);
                return (Slot) field.get(gui);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    private void show() {
        HostLink.print("screen " + (field_71462_r == null ? "none" : field_71462_r.getClass().getName()));
        for (String line : lastFrame) HostLink.print("frame " + line);
        if (field_71462_r instanceof GuiContainer) {
            GuiContainer gui = (GuiContainer) field_71462_r;
            Container c = gui.field_74193_d;
            int left = guiInt(gui, "field_74198_m");
            int top = guiInt(gui, "field_74197_n");
            HostLink.print("window " + c.field_75152_c + " " + c.getClass().getName() + ", " + c.field_75151_b.size() + " slots, gui at " + left + "," + top);
            for (Object o : c.field_75151_b) {
                Slot s = (Slot) o;
                HostLink.print("slot " + s.field_75222_d + " at " + (left + s.field_75223_e) + "," + (top + s.field_75221_f) + " "
                        + s.getClass().getSimpleName() + " " + HostLink.text(s.func_75211_c()));
            }
        }
        ItemStack[] main = field_71439_g.field_71071_by.field_70462_a;
        for (int i = 0; i < main.length; i++)
            if (main[i] != null) HostLink.print("inventory " + i + " " + HostLink.text(main[i]));
        ItemStack[] armor = field_71439_g.field_71071_by.field_70460_b;
        for (int i = 0; i < armor.length; i++)
            if (armor[i] != null) HostLink.print("armor " + i + " " + HostLink.text(armor[i]));
        ItemStack cursor = field_71439_g.field_71071_by.func_70445_o();
        if (cursor != null) HostLink.print("cursor " + HostLink.text(cursor));
        HostLink.print("held slot " + field_71439_g.field_71071_by.field_70461_c);
        for (Object o : field_71441_e.field_72996_f) {
            if (o instanceof EntityItem) HostLink.print("entity item " + HostLink.text(((EntityItem) o).func_92059_d()));
            else if (o instanceof EntityPlayer && o != field_71439_g) HostLink.print("entity player " + ((EntityPlayer) o).field_71092_bJ);
        }
    }
}
