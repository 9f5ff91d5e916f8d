// Stand-in only (not a Minecraft class): the record of what one client frame drew (text, stacks, entities, textures).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public final class FrameLog {

    private static final List<String> LINES = new ArrayList<String>();

    public static void clear() {
        LINES.clear();
    }

    public static void text(String s, int x, int y, int color) {
        LINES.add(String.format("text (%d,%d) #%06x \"%s\"", x, y, color & 0xFFFFFF, s));
    }

    public static void stack(ItemStack s, int x, int y) {
        LINES.add(String.format("stack (%d,%d) %s", x, y, s));
    }

    public static void entity(Entity e, double x, double y, double z) {
        String name;
        try {
            name = e.func_70023_ak();
        } catch (RuntimeException ex) {
            name = "?";
        }
        LINES.add(String.format(java.util.Locale.ROOT, "entity %s \"%s\" at (%.2f,%.2f,%.2f)",
                e.getClass().getSimpleName(), name, x, y, z));
    }

    /**
     * A location whose classpath resource, assets/ followed by the id with its first colon made a
     * slash, is absent gets logged as MISSING.
     */
    public static void texture(ResourceLocation r) {
        String id = r.toString();
        boolean found = FrameLog.class.getClassLoader().getResource("assets/" + id.replaceFirst(":", "/")) != null;
        LINES.add("texture " + id + (found ? "" : " MISSING"));
    }

    /** A texture bound by its GL id (a DynamicTexture's). */
    public static void bound(int id) {
        LINES.add("texture gl " + id);
    }

    public static List<String> lines() {
        return new ArrayList<String>(LINES);
    }
}
