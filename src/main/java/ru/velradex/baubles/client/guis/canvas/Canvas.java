/*
 * Container screen that draws everything in a fixed design space of canvasW by canvasH units,
 * scaled and centred in the window. relayout() picks the scale through CanvasScale and the
 * centring offsets. Each frame, the draw method builds a pixel projection, applies offset and
 * scale, then calls paint() and overlay(), whose coordinates are canvas units. mx and my hold the
 * mouse in those units and are refreshed before drawing and on mouse events. Tooltips requested
 * with hint() or words() during paint are drawn after the projection is restored, in the screen's
 * own mouse coordinates.
 */
package ru.velradex.baubles.client.guis.canvas;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.velradex.baubles.client.tooltip.CustomTooltipHelper;

public abstract class Canvas extends GuiContainer {

    protected final int canvasW;
    protected final int canvasH;

    /**
     * Window pixels per canvas unit; replaced by relayout() and read by mouse(), the draw
     * transform and CanvasScale.clip().
     */
    protected float scale = 2F;
    protected int mx;
    protected int my;

    private final RenderItem itemRender = new RenderItem();
    /**
     * Tooltip requests for the current frame, cleared before each paint() and read after the
     * projection is popped.
     */
    private ItemStack tipStack;
    private List<String> tipWords;

    public Canvas(Container container, int w, int h) {
        super(container);
        canvasW = w;
        canvasH = h;
        field_74194_b = w;
        field_74195_c = h;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // relayout() must run before mouse(), which divides by the new scale and subtracts the new
        // offsets.
        relayout();
        mouse();
    }

    /**
     * For a 1920x1080 window and a 900x456 canvas the scale is 2.0, giving a left offset of (1920
     * - 1800) / 2 = 60 and a top offset of (1080 - 912) / 2 = 84. Only the top offset is clamped
     * at zero.
     */
    public void relayout() {
        int w = field_73882_e.field_71443_c;
        int h = field_73882_e.field_71440_d;
        scale = CanvasScale.canvas(w, h, canvasW, canvasH);
        field_74198_m = (w - Math.round(canvasW * scale)) / 2;
        field_74197_n = (h - Math.round(canvasH * scale)) / 2;
        if (field_74197_n < 0) field_74197_n = 0;
    }

    /**
     * LWJGL counts y up from the window bottom, so y is flipped against the window height first.
     * With left 60 and scale 2, a mouse x of 260 gives mx = 100; floor keeps a point just left of
     * the canvas at -1 rather than 0.
     */
    private void mouse() {
        mx = (int) Math.floor((Mouse.getX() - field_74198_m) / scale);
        my = (int) Math.floor((field_73882_e.field_71440_d - Mouse.getY() - field_74197_n) / scale);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        mouse();
        func_73873_v_();
        // Every attribute and matrix change below is undone by the matching pops, so state set
        // during paint() does not leak into later rendering.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // Pixel-space projection with the origin at the top-left; the z translate of -2000 below
        // puts drawing midway between the near and far planes of 1000 and 3000.
        GL11.glOrtho(0, field_73882_e.field_71443_c, field_73882_e.field_71440_d, 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(field_74198_m, field_74197_n, -2000F);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glColor3f(1F, 1F, 1F);
        GL11.glScalef(scale, scale, 1F);
        // Cleared every frame so a tooltip only shows while paint() keeps requesting it.
        tipStack = null;
        tipWords = null;
        paint();
        overlay();
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopAttrib();
        // A stack request wins over a word list. When CustomTooltipHelper.draw returns false the
        // built-in path draws instead, using the unscaled mouseX and mouseY rather than mx and my.
        if (tipStack != null) {
            if (!CustomTooltipHelper.draw(tipStack, mouseX, mouseY))
                func_74184_a(tipStack, mouseX, mouseY);
        } else if (tipWords != null) {
            if (!CustomTooltipHelper.draw(tipWords, mouseX, mouseY))
                tooltip(tipWords, mouseX, mouseY);
        }
        // Runs outside the canvas translate and scale.
        after(mouseX, mouseY, partial);
    }

    protected abstract void paint();

    @Override
    protected void func_74185_a(float partial, int mouseX, int mouseY) {
        // intentionally empty; canvas screens draw through paint()
    }

    /**
     * Null is ignored, so a null later in the frame does not clear an earlier stack; otherwise the
     * last call wins.
     */
    protected void hint(ItemStack stack) {
        if (stack != null) tipStack = stack;
    }

    /**
     * Unlike hint(), null here clears an earlier list.
     */
    protected void words(List<String> lines) {
        tipWords = lines;
    }

    protected void overlay() {
    }

    protected void after(int mouseX, int mouseY, float partial) {
    }

    /**
     * Samples a region the same size as the drawn quad from a square texture of side tex, at full
     * alpha.
     */
    protected void blit(int x, int y, int w, int h, int u, int v, int tex) {
        blit(x, y, w, h, u, v, w, h, tex, 1F);
    }

    /**
     * Texture coordinates are divided by the texture size, so u = 16 on a 256-wide texture maps to
     * 0.0625. The texture must already be bound with bind(), and the colour set here stays in
     * effect after the call.
     */
    protected void blit(int x, int y, int w, int h, int u, int v, int uw, int vh, int texW, int texH, float alpha) {
        float fu = 1F / texW;
        float fv = 1F / texH;
        GL11.glColor4f(1F, 1F, 1F, alpha);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u * fu, v * fv);
        GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(u * fu, (v + vh) * fv);
        GL11.glVertex2f(x, y + h);
        GL11.glTexCoord2f((u + uw) * fu, (v + vh) * fv);
        GL11.glVertex2f(x + w, y + h);
        GL11.glTexCoord2f((u + uw) * fu, v * fv);
        GL11.glVertex2f(x + w, y);
        GL11.glEnd();
    }

    protected void blit(int x, int y, int w, int h, int u, int v, int uw, int vh, int tex, float alpha) {
        blit(x, y, w, h, u, v, uw, vh, tex, tex, alpha);
    }

    protected void bind(ResourceLocation location) {
        field_73882_e.func_110434_K().func_110577_a(location);
    }

    /**
     * Channels come from ARGB bits: 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255; the
     * unsigned shift keeps a high alpha byte from sign-extending. Texturing is off for the quad
     * and back on afterwards, with white colour.
     */
    protected void fill(int x, int y, int w, int h, int argb) {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f((argb >> 16 & 255) / 255F, (argb >> 8 & 255) / 255F, (argb & 255) / 255F, (argb >>> 24) / 255F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x, y);
        GL11.glVertex2f(x, y + h);
        GL11.glVertex2f(x + w, y + h);
        GL11.glVertex2f(x + w, y);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    /**
     * Size 2 draws the item at twice its normal size in canvas units.
     */
    protected void item(ItemStack stack, int x, int y) {
        item(stack, x, y, 2F);
    }

    protected void item(ItemStack stack, int x, int y, float size) {
        if (stack == null) return;
        FontRenderer font = field_73882_e.field_71466_p;
        GL11.glPushMatrix();
        // The z offset of 50 lifts the item while depth testing is enabled for its own faces.
        GL11.glTranslatef(x, y, 50F);
        GL11.glScalef(size, size, 1F);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        itemRender.field_77023_b = 10F;
        RenderHelper.func_74520_c();
        itemRender.func_82406_b(font, field_73882_e.func_110434_K(), stack, 0, 0);
        itemRender.func_77021_b(font, field_73882_e.func_110434_K(), stack, 0, 0);
        itemRender.field_77023_b = 0F;
        RenderHelper.func_74518_a();
        // Restores the state the draw method set for paint(): no lighting or depth test, alpha
        // blending and white colour.
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        GL11.glPopMatrix();
    }

    protected void text(String s, int x, int y, int color) {
        field_73882_e.field_71466_p.func_78261_a(s, x, y, color);
    }

    /**
     * Scaling about the translated point keeps x and y in canvas units whatever the size.
     */
    protected void text(String s, int x, int y, int color, float size) {
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0F);
        GL11.glScalef(size, size, 1F);
        field_73882_e.field_71466_p.func_78261_a(s, 0, 0, color);
        GL11.glPopMatrix();
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    /**
     * Half the unscaled width is subtracted before scaling, so the text stays centred on x at any
     * size.
     */
    protected void middle(String s, int x, int y, int color, float size) {
        FontRenderer font = field_73882_e.field_71466_p;
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0F);
        GL11.glScalef(size, size, 1F);
        font.func_78261_a(s, -font.func_78256_a(s) / 2, 0, color);
        GL11.glPopMatrix();
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    protected void middle(String s, int x, int y, int color) {
        FontRenderer font = field_73882_e.field_71466_p;
        font.func_78261_a(s, x - font.func_78256_a(s) / 2, y, color);
    }

    /**
     * Height is 8 for one line, plus 2 for the gap after the title and 10 per further line, so
     * three lines give 8 + 2 + 20 = 30. The box starts 12 right of and 12 above the cursor, flips
     * left when it would pass the right screen edge and is lifted to stay 6 above the bottom.
     */
    private void tooltip(List<String> lines, int x, int y) {
        if (lines.isEmpty()) return;
        FontRenderer font = field_73882_e.field_71466_p;
        int w = 0;
        for (int i = 0; i < lines.size(); i++) {
            int lw = font.func_78256_a(lines.get(i));
            if (lw > w) w = lw;
        }
        int tx = x + 12;
        int ty = y - 12;
        int h = 8;
        if (lines.size() > 1) h += 2 + (lines.size() - 1) * 10;
        if (tx + w > field_73880_f) tx -= 28 + w;
        if (ty + h + 6 > field_73881_g) ty = field_73881_g - h - 6;
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_LIGHTING);
        // Raised while the gradients draw and reset to 0 at the end.
        field_73735_i = 300F;
        int back = 0xF0100010;
        func_73733_a(tx - 3, ty - 4, tx + w + 3, ty - 3, back, back);
        func_73733_a(tx - 3, ty + h + 3, tx + w + 3, ty + h + 4, back, back);
        func_73733_a(tx - 3, ty - 3, tx + w + 3, ty + h + 3, back, back);
        func_73733_a(tx - 4, ty - 3, tx - 3, ty + h + 3, back, back);
        func_73733_a(tx + w + 3, ty - 3, tx + w + 4, ty + h + 3, back, back);
        int edge = 0x505000FF;
        // Halves each colour channel and keeps alpha; masking with 0xFEFEFE drops each channel's
        // low bit so the shift cannot carry into the next channel, turning 0x505000FF into
        // 0x5028007F.
        int edge2 = (edge & 0xFEFEFE) >> 1 | edge & 0xFF000000;
        func_73733_a(tx - 3, ty - 3 + 1, tx - 3 + 1, ty + h + 3 - 1, edge, edge2);
        func_73733_a(tx + w + 2, ty - 3 + 1, tx + w + 3, ty + h + 3 - 1, edge, edge2);
        func_73733_a(tx - 3, ty - 3, tx + w + 3, ty - 3 + 1, edge, edge);
        func_73733_a(tx - 3, ty + h + 2, tx + w + 3, ty + h + 3, edge2, edge2);
        // The first line is drawn as given; later lines get the gray formatting prefix and a
        // 10-pixel step, matching the height computed above.
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            font.func_78261_a(i == 0 ? line : "\u00A77" + line, tx, ty, -1);
            ty += (i == 0) ? 12 : 10;
        }
        field_73735_i = 0F;
        GL11.glPopAttrib();
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    /**
     * Half-open test in canvas units against the last mx and my: x = 10 and w = 20 cover mx from
     * 10 to 29.
     */
    protected boolean over(int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /**
     * Press, drag and release only refresh mx and my; no superclass handler is called, so no
     * container slot clicks happen here.
     */
    @Override
    protected void func_73864_a(int x, int y, int button) {
        mouse();
    }

    @Override
    protected void func_85041_a(int x, int y, int button, long time) {
        mouse();
    }

    @Override
    protected void func_73879_b(int x, int y, int button) {
        mouse();
    }

    @Override
    protected void func_73869_a(char c, int key) {
        // Escape or the key in field_74315_B closes the screen; other keys are
        // ignored.
        if (key == Keyboard.KEY_ESCAPE || key == field_73882_e.field_71474_y.field_74315_B.field_74512_d) field_73882_e.field_71439_g.func_71053_j();
    }

    @Override
    public void func_73874_b() {
        super.func_73874_b();
        // Pairs with the repeat-event switch turned on in the init method.
        Keyboard.enableRepeatEvents(false);
    }

    protected EntityPlayer player() {
        return field_73882_e.field_71439_g;
    }

    /**
     * Read by CanvasScale.clip() to map canvas rectangles to window pixels.
     */
    public int canvasLeft() {
        return field_74198_m;
    }

    public int canvasTop() {
        return field_74197_n;
    }

    public float canvasScale() {
        return scale;
    }
}
