package ru.velradex.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/**
 * The mod's blend helper for buttons drawn over translucent panels. It takes separate colour and
 * alpha factors; the GL used here has no separate alpha blending, so the colour factors serve both.
 */
public final class OpenGlHelper {

    private OpenGlHelper() {
    }

    public static void glBlendFunc(final int srcRGB, final int dstRGB, final int srcAlpha, final int dstAlpha) {
        GL11.glBlendFunc(srcRGB, dstRGB);
    }
}
