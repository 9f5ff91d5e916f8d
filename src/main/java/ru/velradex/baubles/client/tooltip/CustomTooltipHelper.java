/*
 * Draws a tooltip by posting a RenderTooltipEvent from another mod on the Forge bus. That event's
 * constructor is found by reflection once. The list overload turns the lines into an ItemStack,
 * with the first line as its name and the rest as lore, and hands it to the stack overload. The
 * stack overload works out the cursor position in scaled coordinates, sets up an orthographic
 * projection, posts the event and restores the GL state. Both overloads return false when the
 * event class is missing or anything throws, so the caller can draw its own tooltip instead.
 */
package ru.velradex.baubles.client.tooltip;

import java.lang.reflect.Constructor;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.Event;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class CustomTooltipHelper {

    private CustomTooltipHelper() {
    }

    /**
     * Set on the first resolve call, even if that lookup fails, so the class lookup is tried at
     * most once per session.
     */
    private static boolean lookupDone = false;
    /**
     * Stays null if the class or its (ItemStack, int, int) constructor is missing; every later
     * draw then returns false at once.
     */
    private static Constructor<?> eventConstructor;

    private static void resolve() {
        if (lookupDone) return;
        lookupDone = true;
        try {
            final Class<?> eventClass = Class.forName("ru.kriperOok.customtooltips.RenderTooltipEvent");
            eventConstructor = eventClass.getConstructor(ItemStack.class, int.class, int.class);
        } catch (final Throwable t) {
            eventConstructor = null;
        }
    }

    /**
     * Returns false for a null or empty list. The first line gets the §r§f prefix and becomes the
     * display name, and each later line gets the §r§7 prefix and goes into a Lore list.
     */
    public static boolean draw(final List<String> lines, final int x, final int y) {
        resolve();
        if (eventConstructor == null || lines == null || lines.isEmpty()) return false;

        final ItemStack stack = new ItemStack(Item.field_77759_aK);
        stack.func_82834_c("§r§f" + lines.get(0));
        if (lines.size() > 1) {
            final NBTTagList lore = new NBTTagList("Lore");
            for (int i = 1; i < lines.size(); i++)
                lore.func_74742_a(new NBTTagString("", "§r§7" + lines.get(i)));
            stack.func_77978_p().func_74775_l("display").func_74782_a("Lore", lore);
        }
        return draw(stack, x, y);
    }

    public static boolean draw(final ItemStack stack, final int x, final int y) {
        resolve();
        if (eventConstructor == null || stack == null) return false;

        boolean pushedState = false;
        try {
            final Minecraft mc = Minecraft.func_71410_x();
            final ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
            final int realX;
            final int realY;
            // With a grabbed mouse the tooltip is centred on the screen. Otherwise raw pixels are
            // scaled down, and Y is flipped because LWJGL counts it from the bottom. For example,
            // with a display 960 high, a scaled height of 480 and Mouse.getY() of 100, realY = 480
            // - 50 - 1 = 429.
            if (Mouse.isGrabbed()) {
                realX = sr.func_78326_a() / 2;
                realY = sr.func_78328_b() / 2;
            } else {
                realX = Mouse.getX() * sr.func_78326_a() / mc.field_71443_c;
                realY = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / mc.field_71440_d - 1;
            }
            final Event event = (Event) eventConstructor.newInstance(stack, realX, realY);

            
            // pushedState becomes true only after both matrix pushes, so the finally block pops
            // only what this call pushed.
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            // The near and far planes are 1000 and 3000; the -2000 translation below puts drawing
            // at z = 0 in the middle of that range.
            GL11.glOrtho(0.0, sr.func_78327_c(), sr.func_78324_d(), 0.0, 1000.0, 3000.0);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            pushedState = true;
            GL11.glLoadIdentity();
            GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            MinecraftForge.EVENT_BUS.post(event);
            return true;
        } catch (final Throwable t) {
            return false;
        } finally {
            // Pops happen in reverse order of the pushes, leaving MODELVIEW as the current matrix
            // mode.
            if (pushedState) {
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_PROJECTION);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopAttrib();
            }
        }
    }

}
