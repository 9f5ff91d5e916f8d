// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): draws go to FrameLog; width is 6 per visible char.
package net.minecraft.client.gui;

import net.minecraft.client.FrameLog;

public class FontRenderer {

    public int func_78261_a(String s, int x, int y, int color) {
        // Only the plain string is drawn and logged here; Minecraft also draws a shadow copy
        // first.
        return func_78276_b(s, x, y, color);
    }

    public int func_78276_b(String s, int x, int y, int color) {
        if (s == null) {
            return 0;
        }
        FrameLog.text(s, x, y, color);
        return x + func_78256_a(s);
    }

    public int func_78256_a(String s) {
        if (s == null) {
            return 0;
        }
        int visible = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7' && i + 1 < s.length()) {
                i++;
            } else {
                visible++;
            }
        }
        // Fixed 6 per visible char, where Minecraft measures each glyph and widens bold text.
        return visible * 6;
    }
}
