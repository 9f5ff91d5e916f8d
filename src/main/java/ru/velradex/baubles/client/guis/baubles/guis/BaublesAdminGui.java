/*
 * Shows an admin snapshot of another player's gear. Bauble slots are read from BaublesHandlerAPI
 * by owner name on every frame and click, backpack contents are decoded from the worn backpack
 * stack, the owner's model is drawn if the owner is found in the client world, and the main
 * inventory comes from an array given at construction. func_73866_w_ centres the 360x378 panel.
 * Drawing and clicking share the same slot position formulas and the isOver hit test, so the two
 * must change together. Rendering draws the tooltip of the last stack found under the cursor.
 * Clicking checks baubles, then the backpack, then the inventory, and sends one PacketAdminTake
 * for the first occupied slot hit.
 */
package ru.velradex.baubles.client.guis.baubles.guis;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.client.guis.attributes.gui.AttributesGui;
import ru.velradex.baubles.client.tooltip.CustomTooltipHelper;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.handlers.baubles.BaubleSlotSync;
import ru.velradex.baubles.commons.packets.packet.PacketAdminTake;
import ru.velradex.baubles.commons.util.BackpackConfig;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.BackpackSize;
import ru.velradex.baubles.commons.util.CoinBigCount;

/**
 * Admin view of another player's baubles + backpack + inventory.
 *
 * <p>Uses the {@link AttributesGui} bauble slot positions and shows baubles, the backpack grid,
 * the live player model and the inventory. A left click on an occupied slot sends a
 * {@link PacketAdminTake} for that slot to the server.
 */
@SideOnly(Side.CLIENT)
public final class BaublesAdminGui extends GuiScreen {

    private static final ResourceLocation PANEL =
            new ResourceLocation("baubles", "textures/gui/attributes_inventory.png");

    private static final ResourceLocation BACKPACK_SMALL =
            new ResourceLocation("baubles", "textures/gui/backpack_small.png");
    private static final ResourceLocation BACKPACK_MEDIUM =
            new ResourceLocation("baubles", "textures/gui/backpack_medium.png");
    private static final ResourceLocation BACKPACK_LARGE =
            new ResourceLocation("baubles", "textures/gui/backpack_large.png");

    /**
     * Panel size in pixels, used for centring and as the size the panel texture is stretched to.
     */
    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 378;

    /**
     * Side length of the square each item is scaled to, and also of the square hit box in isOver.
     */
    private static final int SLOT_ICON = 30;
    /**
     * Main inventory grid: nine columns 36 pixels apart. Indices 9 to 35 fill three rows spaced 38
     * pixels apart starting at INV_TOP, and indices 0 to 8 sit on the separate HOTBAR_TOP row.
     */
    private static final int INV_LEFT = 28;
    private static final int INV_TOP = 214;
    private static final int INV_PITCH_X = 36;
    private static final int INV_PITCH_Y = 38;
    private static final int HOTBAR_TOP = 338;

    private static final int MODEL_X = 184;
    private static final int MODEL_Y = 185;
    private static final int MODEL_SCALE = 65;

    /**
     * The backpack panel sits to the left of the main panel with a 12-pixel gap, and its grid has
     * three columns with a 36-pixel pitch in both directions.
     */
    private static final int BACKPACK_PANEL_WIDTH = 148;
    private static final int BACKPACK_GRID_LEFT = 30;
    private static final int BACKPACK_GRID_TOP = 38;
    private static final int BACKPACK_PITCH = 36;
    private static final int BACKPACK_GAP = 12;

    /**
     * A single renderer shared by all instances. drawStack changes its field_77023_b and puts the
     * old value back after each item.
     */
    private static final RenderItem ITEM_RENDER =
            new RenderItem();

    private final String ownerName;
    /** The owner's main inventory as the server sent it (empty for an offline owner). */
    private final ItemStack[] inventory;

    /**
     * Top-left corner of the main panel, set in func_73866_w_ and zero before that runs.
     */
    private int guiLeft;
    private int guiTop;

    /**
     * {@inheritDoc}
     */
    public BaublesAdminGui(final String ownerName, final ItemStack[] inventory) {
        this.ownerName = ownerName;
        this.inventory = inventory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Example: with field_73880_f 480 and field_73881_g 400, guiLeft is (480-360)/2 = 60 and
        // guiTop is (400-378)/2 + 15 = 26.
        this.guiLeft = (this.field_73880_f - PANEL_WIDTH) / 2;
        this.guiTop = (this.field_73881_g - PANEL_HEIGHT) / 2 + 15;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }

    private BaublesInventory baublesInventory() {
        // Fetched anew on every call, so nothing from the owner's bauble inventory is cached
        // between frames or clicks.
        return BaublesHandlerAPI.getBaublesInventory(this.ownerName);
    }

    private ItemStack stackOf(final BaubleType type) {
        return this.baublesInventory().func_70301_a(type.getSlot());
    }

    private int backpackPanelX() {
        // guiLeft minus 160, so the backpack panel's right edge stops 12 pixels short of the main
        // panel.
        return this.guiLeft - BACKPACK_PANEL_WIDTH - BACKPACK_GAP;
    }

    private ResourceLocation backpackTexture(final BackpackSize size) {
        // Any size other than MEDIUM or LARGE, SMALL included, gets the small texture. Callers
        // only pass a non-null size.
        switch (size) {
            case MEDIUM:
                return BACKPACK_MEDIUM;
            case LARGE:
                return BACKPACK_LARGE;
            default:
                return BACKPACK_SMALL;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("deprecation")
    public void func_73863_a(final int mouseX, final int mouseY, final float partialTick) {
        this.func_73873_v_();

        // The colour is reset to opaque white before each textured panel so the bound texture
        // draws untinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_73882_e.func_110434_K().func_110577_a(PANEL);
        this.drawSizedTexture(this.guiLeft, this.guiTop, PANEL_WIDTH, PANEL_HEIGHT);

        final ItemStack backpackStack = this.stackOf(BaubleType.BACKPACK);
        final BackpackSize size = BackpackConfig.getSize(backpackStack);
        ItemStack[] backpackContents = null;
        // A null size means no backpack panel or grid is drawn. Otherwise the contents are read
        // for that size's slot count.
        if (size != null) {
            backpackContents = BackpackContents.readAll(backpackStack, size.getSlotCount());

            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            this.field_73882_e.func_110434_K().func_110577_a(this.backpackTexture(size));
            this.drawSizedTexture(this.backpackPanelX(), this.guiTop, BACKPACK_PANEL_WIDTH, size.getTextureHeight());
        }

        // The model is drawn only when a client world exists and the owner is found in it by name.
        // The last two preview arguments are the anchor minus the cursor, with the vertical one
        // measured from 50 pixels above the anchor.
        final EntityPlayer target = (this.field_73882_e.field_71441_e != null)
                ? this.field_73882_e.field_71441_e.func_72924_a(this.ownerName)
                : null;
        if (target != null) {
            AttributesGui.drawModelPreview(
                    this.guiLeft + MODEL_X,
                    this.guiTop + MODEL_Y,
                    MODEL_SCALE,
                    (this.guiLeft + MODEL_X) - mouseX,
                    (this.guiTop + MODEL_Y) - 50 - mouseY,
                    target
            );
        }

        final String title = this.ownerName;
        // Centred horizontally using half of PANEL_WIDTH minus the func_78256_a value for the
        // title, and placed 14 pixels above the panel.
        this.field_73886_k.func_78261_a(
                title,
                this.guiLeft + (PANEL_WIDTH - this.field_73886_k.func_78256_a(title)) / 2,
                this.guiTop - 14,
                0xFFFFFF
        );

        // All item drawing happens between this call and func_74518_a below.
        RenderHelper.func_74520_c();

        ItemStack hovered = null;

        // Index i selects both SLOT_TYPES[i] and the position pair BAUBLE_SLOT_POS[i], so the two
        // arrays must stay aligned.
        for (int i = 0; i < BaubleSlotSync.SLOT_TYPES.length; i++) {
            final ItemStack stack = this.stackOf(BaubleSlotSync.SLOT_TYPES[i]);
            if (stack == null)
                continue;

            final int x = this.guiLeft + AttributesGui.BAUBLE_SLOT_POS[i][0];
            final int y = this.guiTop + AttributesGui.BAUBLE_SLOT_POS[i][1];
            this.drawStack(stack, x, y);
            // Later loops overwrite hovered, so where hit boxes overlap the last match wins.
            if (this.isOver(mouseX, mouseY, x, y))
                hovered = stack;
        }

        if (backpackContents != null) {
            final int bx = this.backpackPanelX();
            for (int i = 0; i < backpackContents.length; i++) {
                final ItemStack stack = backpackContents[i];
                if (stack == null)
                    continue;
                // Example: backpack index 4 is column 1, row 1, drawn at bx+66 and guiTop+74.
                final int x = bx + BACKPACK_GRID_LEFT + (i % 3) * BACKPACK_PITCH;
                final int y = this.guiTop + BACKPACK_GRID_TOP + (i / 3) * BACKPACK_PITCH;
                this.drawStack(stack, x, y);
                if (this.isOver(mouseX, mouseY, x, y))
                    hovered = stack;
            }
        }

        final ItemStack[] main = this.inventory;
        // Bounded by 36 and by the array length, so a shorter or empty array simply draws fewer
        // slots.
        for (int i = 0; i < 36 && i < main.length; i++) {
            final ItemStack stack = main[i];
            if (stack == null)
                continue;
            final int x = this.guiLeft + INV_LEFT + (i % 9) * INV_PITCH_X;
            // Example: index 20 is column 2, row (20-9)/9 = 1, drawn at guiLeft+100 and
            // guiTop+252. Index 3 lands on the hotbar row at guiTop+338.
            final int y = (i < 9)
                    ? this.guiTop + HOTBAR_TOP
                    : this.guiTop + INV_TOP + ((i - 9) / 9) * INV_PITCH_Y;
            this.drawStack(stack, x, y);
            if (this.isOver(mouseX, mouseY, x, y))
                hovered = stack;
        }

        RenderHelper.func_74518_a();

        // The tooltip is drawn after every item so it appears over them.
        if (hovered != null)
            this.drawStackTooltip(hovered, mouseX, mouseY);

        super.func_73863_a(mouseX, mouseY, partialTick);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void func_73864_a(final int mouseX, final int mouseY, final int button) {
        super.func_73864_a(mouseX, mouseY, button);
        // Only a plain left click on an occupied slot sends a take request.
        if (button != 0)
            return;

        // The order and coordinates repeat the drawing code. The first occupied slot under the
        // cursor sends one packet and ends the method.
        for (int i = 0; i < BaubleSlotSync.SLOT_TYPES.length; i++) {
            final BaubleType type = BaubleSlotSync.SLOT_TYPES[i];
            if (this.stackOf(type) == null)
                continue;
            final int x = this.guiLeft + AttributesGui.BAUBLE_SLOT_POS[i][0];
            final int y = this.guiTop + AttributesGui.BAUBLE_SLOT_POS[i][1];
            if (this.isOver(mouseX, mouseY, x, y)) {
                // A bauble is identified by type.getSlot(), not by the loop index.
                PacketSenderAPI.sendPacketToServer(new PacketAdminTake(this.ownerName, PacketAdminTake.SOURCE_BAUBLE, type.getSlot()));
                return;
            }
        }

        final ItemStack backpackStack = this.stackOf(BaubleType.BACKPACK);
        final BackpackSize size = BackpackConfig.getSize(backpackStack);
        if (size != null) {
            // Contents are decoded again from the stack because nothing is kept from the last
            // frame. The packet carries the grid index i.
            final ItemStack[] contents = BackpackContents.readAll(backpackStack, size.getSlotCount());
            final int bx = this.backpackPanelX();
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null)
                    continue;
                final int x = bx + BACKPACK_GRID_LEFT + (i % 3) * BACKPACK_PITCH;
                final int y = this.guiTop + BACKPACK_GRID_TOP + (i / 3) * BACKPACK_PITCH;
                if (this.isOver(mouseX, mouseY, x, y)) {
                    PacketSenderAPI.sendPacketToServer(new PacketAdminTake(this.ownerName, PacketAdminTake.SOURCE_BACKPACK, i));
                    return;
                }
            }
        }

        final ItemStack[] main = this.inventory;
        // Inventory packets carry the array index, in which 0 to 8 is the hotbar row.
        for (int i = 0; i < 36 && i < main.length; i++) {
            if (main[i] == null)
                continue;
            final int x = this.guiLeft + INV_LEFT + (i % 9) * INV_PITCH_X;
            final int y = (i < 9)
                    ? this.guiTop + HOTBAR_TOP
                    : this.guiTop + INV_TOP + ((i - 9) / 9) * INV_PITCH_Y;
            if (this.isOver(mouseX, mouseY, x, y)) {
                PacketSenderAPI.sendPacketToServer(new PacketAdminTake(this.ownerName, PacketAdminTake.SOURCE_ADMIN_INVENTORY, i));
                return;
            }
        }
    }

    private boolean isOver(final int mouseX, final int mouseY, final int x, final int y) {
        // The box is 30 pixels square and centred on x+8, y+8. Example: for x=100 it accepts
        // mouseX from 93 through 122.
        final int half = SLOT_ICON / 2;
        final int cx = x + 8;
        final int cy = y + 8;
        return mouseX >= cx - half && mouseX < cx + half && mouseY >= cy - half && mouseY < cy + half;
    }

    @SuppressWarnings("deprecation")
    private void drawStack(final ItemStack stack, final int x, final int y) {
        // 30/16 gives a scale of 1.875. Translating to the icon centre and drawing at -8,-8 makes
        // the 16-pixel item grow around its centre rather than its corner.
        final float scale = SLOT_ICON / 16.0F;
        GL11.glPushMatrix();
        GL11.glTranslatef(x + 8, y + 8, 0.0F);
        GL11.glScalef(scale, scale, 1.0F);

        final float savedZ = ITEM_RENDER.field_77023_b;
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // Depth is set to 100 for this one draw, and the saved value is written back because
        // ITEM_RENDER is static.
        ITEM_RENDER.field_77023_b = 100.0F;
        ITEM_RENDER.func_82406_b(
                this.field_73886_k,
                this.field_73882_e.func_110434_K(),
                stack, -8, -8
        );
        ITEM_RENDER.field_77023_b = savedZ;

        // Depth testing is switched off before the count overlay, so the overlay is not rejected
        // against the item just drawn.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        this.drawCountOverlay(stack);
        GL11.glPopMatrix();
    }

    @SuppressWarnings("deprecation")
    private void drawCountOverlay(final ItemStack stack) {
        // A stack counts as pinned only if it has a tag compound containing the key BigCount.
        final boolean pinned = stack.func_77942_o()
                && stack.func_77978_p().func_74764_b("BigCount");

        if (!pinned) {
            ITEM_RENDER.func_94148_a(
                    this.field_73886_k, this.field_73882_e.func_110434_K(), stack, -8, -8, null);
            return;
        }

        // The stack size field holds the CoinBigCount value only during the overlay call, and is
        // set to 1 afterwards.
        stack.field_77994_a = CoinBigCount.get(stack);
        ITEM_RENDER.func_94148_a(
                this.field_73886_k, this.field_73882_e.func_110434_K(), stack, -8, -8, null);
        stack.field_77994_a = 1;
    }

    @SuppressWarnings("unchecked")
    private void drawStackTooltip(final ItemStack stack, final int mouseX, final int mouseY) {
        // When CustomTooltipHelper.draw returns true it has drawn the tooltip itself, and nothing
        // more is done here.
        if (CustomTooltipHelper.draw(stack, mouseX, mouseY))
            return;

        final List<String> lines = new ArrayList<String>();
        try {
            final List<Object> tip = stack.func_82840_a(
                    this.field_73882_e.field_71439_g,
                    this.field_73882_e.field_71474_y.field_82882_x
            );
            for (final Object line : tip)
                lines.add(String.valueOf(line));
        } catch (final Throwable ignored) {
            // Any failure while building the tooltip lines falls back to a single line taken from
            // func_82833_r.
            lines.add(stack.func_82833_r());
        }

        this.drawTooltipBox(lines, mouseX, mouseY);
    }

    private void drawTooltipBox(final List<String> lines, final int mouseX, final int mouseY) {
        if (lines.isEmpty())
            return;

        GL11.glDisable(GL11.GL_DEPTH_TEST);

        int textWidth = 0;
        for (final String line : lines) {
            final int w = this.field_73886_k.func_78256_a(line);
            if (w > textWidth)
                textWidth = w;
        }

        // The box starts 12 pixels right of and 12 pixels above the cursor. Height is 8 for one
        // line, plus 2 and then 10 for each further line; three lines give 30.
        int x = mouseX + 12;
        int y = mouseY - 12;
        int boxHeight = 8;
        if (lines.size() > 1)
            boxHeight += 2 + (lines.size() - 1) * 10;

        // If the box would pass field_73880_f, it moves to the left of the cursor. If it would
        // pass field_73881_g, it is pulled up to fit.
        if (x + textWidth > this.field_73880_f)
            x -= 28 + textWidth;
        if (y + boxHeight + 6 > this.field_73881_g)
            y = this.field_73881_g - boxHeight - 6;

        // Depth 300 applies while the box and text are drawn, and is reset to 0 afterwards.
        this.field_73735_i = 300.0F;
        final int bg = 0xF0100010;
        this.func_73733_a(x - 3, y - 4, x + textWidth + 3, y - 3, bg, bg);
        this.func_73733_a(x - 3, y + boxHeight + 3, x + textWidth + 3, y + boxHeight + 4, bg, bg);
        this.func_73733_a(x - 3, y - 3, x + textWidth + 3, y + boxHeight + 3, bg, bg);
        this.func_73733_a(x - 4, y - 3, x - 3, y + boxHeight + 3, bg, bg);
        this.func_73733_a(x + textWidth + 3, y - 3, x + textWidth + 4, y + boxHeight + 3, bg, bg);

        final int border1 = 0x505000FF;
        // Halves each colour channel and keeps the alpha: 0x505000FF gives 0x5028007F, used for
        // the lower end of the border gradient.
        final int border2 = ((border1 & 0xFEFEFE) >> 1) | (border1 & 0xFF000000);
        this.func_73733_a(x - 3, y - 2, x - 2, y + boxHeight + 2, border1, border2);
        this.func_73733_a(x + textWidth + 2, y - 2, x + textWidth + 3, y + boxHeight + 2, border1, border2);
        this.func_73733_a(x - 3, y - 3, x + textWidth + 3, y - 2, border1, border1);
        this.func_73733_a(x - 3, y + boxHeight + 2, x + textWidth + 3, y + boxHeight + 3, border2, border2);

        for (int i = 0; i < lines.size(); i++) {
            this.field_73886_k.func_78261_a(lines.get(i), x, y, 0xFFFFFFFF);
            // The first line gets 2 extra pixels below it, and every line advances by 10.
            if (i == 0)
                y += 2;
            y += 10;
        }
        this.field_73735_i = 0.0F;

        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    private void drawSizedTexture(final int x, final int y, final int width, final int height) {
        // Draws one quad covering the whole currently bound texture, with UV 0 to 1, stretched to
        // width by height at depth field_73735_i. The caller must bind the texture first.
        final Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(x, y + height, this.field_73735_i, 0.0, 1.0);
        tessellator.func_78374_a(x + width, y + height, this.field_73735_i, 1.0, 1.0);
        tessellator.func_78374_a(x + width, y, this.field_73735_i, 1.0, 0.0);
        tessellator.func_78374_a(x, y, this.field_73735_i, 0.0, 0.0);
        tessellator.func_78381_a();
    }

}
