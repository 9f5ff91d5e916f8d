/*
 * Fills flat-coloured sharp or rounded rectangles through the shared Tessellator. Each public
 * method turns the packed ARGB value into the current GL colour, turns texturing off and alpha
 * blending on, and sends its vertices. It then turns texturing back on and resets the colour to
 * opaque white, so later textured drawing is not tinted. rounded builds its shape from three bands
 * plus four quarter-circle fans drawn by corner, and corner depends on the colour and blend state
 * that rounded has already set.
 */
package ru.velradex.baubles.client.guis.pets;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class Draw {

    private Draw() {}

    /** Sharp rectangle */
    public static void rect(final double x, final double y,
                            final double w, final double h, final int argb) {
        color(argb);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        final Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78377_a(x,     y + h, 0.0);
        t.func_78377_a(x + w, y + h, 0.0);
        t.func_78377_a(x + w, y,     0.0);
        t.func_78377_a(x,     y,     0.0);
        t.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    /** Rectangle with rounded corners. */
    public static void rounded(double x, double y, double w, double h,
                               final int argb, double r) {
        color(argb);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // The arc gets smoother as the radius grows, with at least two segments: r = 8 gives
        // sqrt(16) = 4 segments per corner, while r = 1 gives sqrt(2), which truncates to 1 and is
        // raised to 2.
        final int segments = Math.max(2, (int) Math.sqrt(r * 2.0));
        final Tessellator t = Tessellator.field_78398_a;

        t.func_78382_b();
        // top, middle and bottom bands as three quads
        t.func_78377_a(x + r,     y + r,     0.0);
        t.func_78377_a(x - r + w, y + r,     0.0);
        t.func_78377_a(x - r + w, y,         0.0);
        t.func_78377_a(x + r,     y,         0.0);

        // The middle band spans the full width between y + r and y + h - r, so the top and bottom
        // bands only need to fill the strip between their two corner arcs.
        t.func_78377_a(x,         y + h - r, 0.0);
        t.func_78377_a(x + w,     y + h - r, 0.0);
        t.func_78377_a(x + w,     y + r,     0.0);
        t.func_78377_a(x,         y + r,     0.0);

        t.func_78377_a(x + r,     y + h,     0.0);
        t.func_78377_a(x - r + w, y + h,     0.0);
        t.func_78377_a(x - r + w, y + h - r, 0.0);
        t.func_78377_a(x + r,     y + h - r, 0.0);
        t.func_78381_a();

        // four corner arcs, each its own triangle fan
        corner(x + r,     y + h - r, 270, r, segments);
        corner(x + w - r, y + h - r, 0,   r, segments);
        corner(x + w - r, y + r,     90,  r, segments);
        corner(x + r,     y + r,     180, r, segments);

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    /**
     * Draws a fan around (cx, cy): the centre vertex, then segments + 1 rim points running from
     * angle from to from + 90 degrees inclusive, so the quarter circle closes against the
     * neighbouring bands.
     */
    private static void corner(final double cx, final double cy, final float from,
                               final double r, final int segments) {
        final Tessellator t = Tessellator.field_78398_a;
        t.func_78371_b(GL11.GL_TRIANGLE_FAN);
        t.func_78377_a(cx, cy, 0.0);
        for (int i = 0; i <= segments; i++) {
            // Converts degrees to radians. With segments = 4 and from = 90, step i = 2 lands at 90
            // + 22.5 * 2 = 135 degrees.
            final float a = (float) Math.PI * (from + 90f / segments * i) / 180f;
            t.func_78377_a(cx + MathHelper.func_76126_a(a) * r,
                    cy + MathHelper.func_76134_b(a) * r, 0.0);
        }
        t.func_78381_a();
    }

    private static void color(final int argb) {
        // The unsigned shift keeps alpha in 0..255 even when argb is negative, so 0x80FFFFFF gives
        // alpha 128 / 255.
        GL11.glColor4f(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
    }
}
