/*
 * Chooses a canvas scale from the window size and maps canvas rectangles to scissor boxes.
 * canvas() takes the smaller of the fitting scale and a window-based scale reduced for large
 * designs, then rounds down onto a fixed grid.
 */
package ru.velradex.baubles.client.guis.canvas;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public final class CanvasScale {

    private static final int HOME_W = 900;
    private static final int HOME_H = 456;
    private static final float WIDTH_SHARE = 0.97F;
    private static final float[] GRID = grid();

    private CanvasScale() {
    }

    /**
     * Ascending scales: 0.25 to 4 in steps of 0.125, then 4.25 to 16 in steps of 0.25.
     */
    private static float[] grid() {
        ArrayList<Float> list = new ArrayList<Float>();
        for (int n = 2; n <= 32; n++) list.add(n * 0.125F);
        for (int n = 17; n <= 64; n++) list.add(n * 0.25F);
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }

    /**
     * Rounds down to 0.5 steps from 2, 0.25 from 1 and 0.125 below, minimum 0.25: 1.6 gives 1.5.
     */
    public static float step(float f) {
        float step = f >= 2F ? 0.5F : f >= 1F ? 0.25F : 0.125F;
        float snapped = (float) Math.floor(f / step + 0.0001F) * step;
        return Math.max(snapped, 0.25F);
    }

    /**
     * Largest grid value not above f; anything below 0.25 gives 0.25.
     */
    public static float snap(float f) {
        float best = GRID[0];
        for (int i = 0; i < GRID.length; i++)
            if (GRID[i] <= f + 0.0001F) best = GRID[i];
        return best;
    }

    private static float base(int w, int h) {
        return step(Math.min((w * WIDTH_SHARE) / HOME_W, (float) h / HOME_H));
    }

    private static float designRatio(int cw, int ch) {
        // Designs that fit 1920x1080 when doubled keep the full base, up to 3840x2160 halve it,
        // larger ones quarter it.
        int div = cw * 2 <= 3840 && ch * 2 <= 2160 ? (cw * 2 <= 1920 && ch * 2 <= 1080 ? 1 : 2) : 4;
        return 1F / div;
    }

    public static float canvas(int w, int h, int cw, int ch) {
        float base = base(w, h);
        float fit = Math.min((float) w / cw, (float) h / ch);
        return snap(Math.min(fit, base * designRatio(cw, ch)));
    }

    /**
     * glScissor counts y up from the window bottom, hence the y + h flip; the scissor test is not
     * enabled here.
     */
    public static void clip(Canvas canvas, int x, int y, int w, int h) {
        Minecraft mc = Minecraft.func_71410_x();
        float scale = canvas.canvasScale();
        int sx = Math.round(canvas.canvasLeft() + x * scale);
        int sy = Math.round(mc.field_71440_d - (canvas.canvasTop() + (y + h) * scale));
        GL11.glScissor(sx, sy, Math.round(w * scale), Math.round(h * scale));
    }
}
