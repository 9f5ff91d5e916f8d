// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): the GUI scale factor rule and the scaled size.
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class ScaledResolution {

    private final int scaledWidth;
    private final int scaledHeight;
    private final double scaledWidthD;
    private final double scaledHeightD;

    public ScaledResolution(GameSettings settings, int displayWidth, int displayHeight) {
        int factor = 1;
        // Settings are ignored in this stub, unlike Minecraft, which caps the factor at the
        // player's GUI scale.
        while (factor < 1000 && displayWidth / (factor + 1) >= 320 && displayHeight / (factor + 1) >= 240) {
            factor++;
        }
        scaledWidthD = displayWidth / (double) factor;
        scaledHeightD = displayHeight / (double) factor;
        scaledWidth = (int) Math.ceil(scaledWidthD);
        scaledHeight = (int) Math.ceil(scaledHeightD);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public double func_78327_c() {
        return scaledWidthD;
    }

    public double func_78324_d() {
        return scaledHeightD;
    }
}
