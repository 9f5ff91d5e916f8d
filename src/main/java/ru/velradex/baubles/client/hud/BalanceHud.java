package ru.velradex.baubles.client.hud;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import ru.velradex.baubles.client.handlers.SiteBalanceClient;

/**
 * Renders the site currency panel: a plate with the Vault currency icon and
 * balance above a plate with the LK icon and balance.
 */
@SideOnly(Side.CLIENT)
public final class BalanceHud {

    /**
     * Plate sheet. The layout helpers take sub-rects in sheet coordinates.
     */
    private static final ResourceLocation PLATES =
            new ResourceLocation("baubles", "textures/gui/coins.png");

    /** Vault currency icon; 16x16. */
    private static final ResourceLocation COIN_ICON =
            new ResourceLocation("baubles", "textures/gui/vault.png");

    /** LK icon; 16x16. */
    private static final ResourceLocation LK_ICON =
            new ResourceLocation("baubles", "textures/gui/npcMoney.png");

    /** Logical sheet size the plate regions refer to. */
    private static final float SHEET_W = 315.0F;
    private static final float SHEET_H = 150.0F;

    /**
     * Icon plate region on the sheet.
     */
    private static final int ICON_PLATE_U = 13;
    private static final int ICON_PLATE_V = 17;
    private static final int ICON_PLATE_TW = 57;
    private static final int ICON_PLATE_TH = 53;

    /**
     * Value plate region on the sheet.
     */
    private static final int VALUE_PLATE_U = 77;
    private static final int VALUE_PLATE_V = 17;
    private static final int VALUE_PLATE_TW = 192;
    private static final int VALUE_PLATE_TH = 53;

    /**
     * Rendered plate sizes and the gaps between them.
     */
    private static final int PLATE_H = 28;
    private static final int ICON_PLATE_W = 30;
    private static final int VALUE_PLATE_W = 101;
    private static final int PLATE_GAP_X = 4;
    private static final int PLATE_GAP_Y = 8;

    /** Icon size on the left plate. */
    private static final int ICON_SIZE = 16;

    /** Panel size in scaled (GUI) pixels. */
    public static final int WIDTH = ICON_PLATE_W + PLATE_GAP_X + VALUE_PLATE_W;
    /**
     * WIDTH = 30 + 4 + 101 = 135 and HEIGHT = 28 + 8 + 28 = 64.
     */
    public static final int HEIGHT = PLATE_H + PLATE_GAP_Y + PLATE_H;

    private BalanceHud() { }

    /**
     * Draws the panel with its top left corner at (x, y) in scaled GUI
     * pixels. Enable, colour-buffer, depth-buffer and current state are
     * restored via {@code glPushAttrib}.
     */
    public static void drawAt(final FontRenderer font, final int x, final int y) {
        // Unknown balances are shown as "..." rather than as the -1 marker.
        final String coinBalance = SiteBalanceClient.isVaultKnown() ? format(SiteBalanceClient.getVaultBalance()) : "...";
        final String balance = SiteBalanceClient.isKnown() ? format(SiteBalanceClient.getBalance()) : "...";

        // Force plain translucent 2D state.
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        // Every change below is undone by glPopAttrib. Lighting, depth test and alpha test are
        // turned off so that translucent plate pixels are blended rather than discarded or hidden.
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        // Top row: Vault currency; bottom row: LK.
        drawRow(font, COIN_ICON, coinBalance, x, y);
        // The second row starts 28 + 8 = 36 px below the first.
        drawRow(font, LK_ICON, balance, x, y + PLATE_H + PLATE_GAP_Y);

        // This must pair with the push above. Texture filters set in drawRegion are not among the
        // saved bits, so they stay on the bound textures.
        GL11.glPopAttrib();
    }

    /**
     * Draws one plate row at (x, y): icon plate with the icon, value plate
     * with the text centered in it.
     */
    private static void drawRow(
            final FontRenderer font,
            final ResourceLocation icon,
            final String text,
            final int x,
            final int y
    ) {
        // The 57x53 source region is drawn at 30x28 and scaled down with linear filtering.
        drawRegion(
                PLATES,
                x,
                y,
                ICON_PLATE_W,
                PLATE_H,
                ICON_PLATE_U,
                ICON_PLATE_V,
                ICON_PLATE_TW,
                ICON_PLATE_TH,
                SHEET_W,
                SHEET_H,
                true
        );

        // The value plate starts 30 + 4 = 34 px to the right of the row's x.
        final int valueX = x + ICON_PLATE_W + PLATE_GAP_X;
        // Stretch the value plate region to the compact value width.
        drawRegion(
                PLATES,
                valueX,
                y,
                VALUE_PLATE_W,
                PLATE_H,
                VALUE_PLATE_U,
                VALUE_PLATE_V,
                VALUE_PLATE_TW,
                VALUE_PLATE_TH,
                SHEET_W,
                SHEET_H,
                true
        );

        // Icon centred on the icon plate at 1:1 with nearest filtering.
        drawRegion(icon, x + (ICON_PLATE_W - ICON_SIZE) / 2, y + (PLATE_H - ICON_SIZE) / 2, ICON_SIZE, ICON_SIZE,
                0, 0, 16, 16, 16, 16, false);

        // Center text inside the wide value plate, at least 4 px from its left edge.
        final int textWidth = font.func_78256_a(text);
        // Text wider than 93 px would give a centring offset under 4, so it is clamped to start 4
        // px in.
        final int minX = valueX + 4;
        final int textX = Math.max(minX, valueX + (VALUE_PLATE_W - textWidth) / 2);
        // The text starts (28 - 8) / 2 = 10 px below the plate top.
        final int textY = y + (PLATE_H - 8) / 2;
        font.func_78261_a(text, textX, textY, 0xFFFFFF);
    }

    /**
     * Draws the {@code (tx, ty)}..{@code (tx+tw, ty+th)} rect of a texture as a screen quad into
     * ({@code x}, {@code y})..({@code x+w}, {@code y+h}). Filtering controlled by {@code linear}.
     */
    private static void drawRegion(
            final ResourceLocation texture,
            final int x,
            final int y,
            final int w,
            final int h,
            final int tx,
            final int ty,
            final int tw,
            final int th,
            final float texW,
            final float texH,
            final boolean linear
    ) {
        // Coordinates are divided by the logical sheet size rather than the image's pixel size.
        // Example: the icon plate uses u from 13/315 to 70/315 and v from 17/150 to 70/150.
        final float u0 = tx / texW;
        final float v0 = ty / texH;
        final float u1 = (tx + tw) / texW;
        final float v1 = (ty + th) / texH;

        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        // The filter is set on whichever texture is bound now, and it stays on that texture after
        // this call.
        final int filter = linear ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        // Bottom left (screen y grows downward in this ortho frame)
        GL11.glTexCoord2f(u0, v1); GL11.glVertex2f(x, y + h);
        // Bottom right
        GL11.glTexCoord2f(u1, v1); GL11.glVertex2f(x + w, y + h);
        // Upper right
        GL11.glTexCoord2f(u1, v0); GL11.glVertex2f(x + w, y);
        // Upper left
        GL11.glTexCoord2f(u0, v0); GL11.glVertex2f(x, y);
        GL11.glEnd();
    }

    /** Formats an integer with spaces between thousands: {@code 84 203}. */
    public static String format(final int value) {
        // Expects a non-negative value, because a leading '-' would be grouped as if it were a
        // digit. Zero gives "0".
        final String digits = String.valueOf(value);
        final StringBuilder sb = new StringBuilder();
        // Offset of the leading group so that the rest start from a
        // multiple of three: 1292 -> 1 292, 84203 -> 84 203.
        int start = digits.length() % 3;
        // A length that is a multiple of three gives a full leading group (123456 -> 123 456),
        // never an empty group before the first space.
        if (start == 0)
            start = 3;
        sb.append(digits, 0, start);
        // Each later group is exactly three digits, because the remaining length is a multiple of
        // three.
        for (int i = start; i < digits.length(); i += 3)
            sb.append(' ').append(digits, i, i + 3);
        return sb.toString();
    }

}
