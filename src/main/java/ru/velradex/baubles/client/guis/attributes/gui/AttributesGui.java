package ru.velradex.baubles.client.guis.attributes.gui;

import com.github.dreamsmoke.api.bukkit.ChatColor;
import com.github.dreamsmoke.attribute.elements.Attribute;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;

import noppes.npcs.NewFunction.display.AttributeDisplay;
import noppes.npcs.NoppesUtil;
import noppes.npcs.constants.EnumPacketType;
import noppes.npcs.gui.player.GuiAlternateInventory;
import noppes.npcs.gui.utils.NewInvTopMenu;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.client.MinecraftClient;
import ru.velradex.baubles.client.inventoryscale.InventoryScaleSettings;
import ru.velradex.baubles.client.tooltip.CustomTooltipHelper;
import ru.velradex.baubles.commons.guis.backpack.inventory.BackpackInventory;
import ru.velradex.baubles.commons.guis.backpack.slots.BackpackSlot;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;
import ru.velradex.baubles.commons.handlers.baubles.BackpackSlotActions;
import ru.velradex.baubles.commons.handlers.baubles.BaubleSlotSync;
import ru.velradex.baubles.commons.handlers.baubles.CoinSlotActions;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackAction;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketBackpackQuickWithdraw;
import ru.velradex.baubles.commons.packets.packet.PacketCoinAction;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickDeposit;
import ru.velradex.baubles.commons.packets.packet.PacketCoinQuickWithdraw;
import ru.velradex.baubles.commons.util.BackpackConfig;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.BackpackSize;
import ru.velradex.baubles.commons.util.CoinBigCount;

/**
 * Player inventory screen with bauble slots, an attribute scroll, active effects and a backpack panel.
 */
@SideOnly(Side.CLIENT)
public final class AttributesGui extends GuiAlternateInventory {
    /**
     * The resource that corresponds to our GUI background.
     */
    private static final ResourceLocation ATTRIBUTES_INVENTORY = new ResourceLocation("baubles", "textures/gui/attributes_inventory.png");
    /**
     * The resource that corresponds to an active potion effect.
     */
    private static final ResourceLocation EFFECT_ENTRY = new ResourceLocation("baubles", "textures/gui/effect_entry.png");
    /**
     * The width of an active potion effect.
     */
    private static final int EFFECT_ENTRY_WIDTH = 119;
    /**
     * The height of an active potion effect.
     */
    private static final int EFFECT_ENTRY_HEIGHT = 32;
    /**
     * The width of the attributes inventory background.
     */
    private static final int PANEL_WIDTH = 360;
    /**
     * The total height of the attributes inventory background.
     */
    private static final int PANEL_HEIGHT = 378;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final ResourceLocation SCROLL_TOP = new ResourceLocation("baubles", "textures/gui/attribute_scroll_top.png");
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final ResourceLocation SCROLL_BOTTOM = new ResourceLocation("baubles", "textures/gui/attribute_scroll_bottom.png");
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final ResourceLocation SCROLL_BUTTON_OPEN = new ResourceLocation("baubles", "textures/gui/attribute_scroll_button_open.png");
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final ResourceLocation SCROLL_BUTTON_OPEN_HOVER = new ResourceLocation("baubles", "textures/gui/attribute_scroll_button_open_hover.png");
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final ResourceLocation SCROLL_BUTTON_CLOSE = new ResourceLocation("baubles", "textures/gui/attribute_scroll_button_close.png");
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final ResourceLocation SCROLL_BUTTON_CLOSE_HOVER = new ResourceLocation("baubles", "textures/gui/attribute_scroll_button_close_hover.png");
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_WIDTH = 148;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TOP_TEXTURE_HEIGHT = 364;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_HEADER_HEIGHT = 90;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TILE_SRC_Y = 140;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TILE_HEIGHT = 40;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BOTTOM_HEIGHT = 56;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BOTTOM_OVERLAP = 30;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BUTTON_WIDTH = 20;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BUTTON_HEIGHT = 40;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BUTTON_OPEN_X_NUDGE = 17;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BUTTON_CLOSE_X_NUDGE = -4;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BUTTON_Y_NUDGE = 18;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_GAP = 2;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_Y_OFFSET = 0;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_BUTTON_Y_OFFSET = 20;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TEXT_PADDING_TOP = 14;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TEXT_PADDING_SIDE = 14;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_LINE_HEIGHT = 15;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TEXT_Y_NUDGE = -43;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_TEXT_X_NUDGE = 2;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private boolean scrollExpanded = true;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private static final int SCROLL_MAX_MIDDLE_TILES = 6;
    /**
     * @see AttributesGui#drawAttributeScroll
     */
    private int scrollListOffset = 0;
    /**
     * The entity player being rendered.
     */
    @Nonnull
    private final EntityPlayer entityplayer;
    /**
     * The inventory menu shown at the top of the screen.
     */
    @Nullable
    private NewInvTopMenu topMenu;
    /**
     * Reflection handle for the protected {@code buttonList} field of {@link GuiScreen}.
     */
    private static Field buttonListField;
    /**
     * Set once we've tried (and failed) to locate the {@code buttonList} field.
     */
    private static boolean buttonListFieldFailed;

    /**
     * Constructor just forwards the player's information.
     * @param entityPlayer the player being rendered.
     */
    public AttributesGui(@Nonnull final EntityPlayer entityPlayer) {
        super(entityPlayer);
        entityplayer = entityPlayer;
    }

    /**
     * Creates the gui's buttons and sets the guiLeft/guiTop, as well as the xSize/ySize values.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();

        // Buttons added by the parent are dropped, and none are added here.
        getButtonList().clear();

        setXSize(PANEL_WIDTH);
        setYSize(PANEL_HEIGHT);
        // The panel is centred on its fixed size, then moved 15px down. For example, a 480 by 400
        // screen gives guiLeft (480 - 360) / 2 = 60 and guiTop (400 - 378) / 2 + 15 = 26.
        setGuiLeft((getScreenWidth() - PANEL_WIDTH) / 2);
        setGuiTop((getScreenHeight() - PANEL_HEIGHT) / 2 + 15);

        // addBaubleSlots must come first, because layoutSlots reads baubleSlotStart and sizes its
        // arrays to the container left behind.
        addBaubleSlots();
        layoutSlots();

        topMenu = new NewInvTopMenu(NewInvTopMenu.computeFixedX(getScreenWidth()), 0, 1, entityplayer);
        // Runs after super.func_73866_w_, so whatever flag value the parent left is overwritten on
        // every init.
        suppressVanillaEffectList();
    }

    /**
     * Empty substitute returned when the reflection lookup for {@code buttonList} fails.
     */
    private static final List EMPTY_FALLBACK = new ArrayList();

    /**
     * Safely returns the {@code buttonList} contents via a cached reflection handle.
     */
    private List getButtonList() {
        // Once any lookup or read has failed, the shared empty list is returned for every instance
        // from then on, and the lookup is never retried.
        if (buttonListFieldFailed) {
            return EMPTY_FALLBACK;
        }
        try {
            if (buttonListField == null) {
                try {
                    // Tries buttonList, then field_73887_h, then the first List-typed field
                    // declared on GuiScreen. The result is cached in a static field for all
                    // instances.
                    buttonListField = GuiScreen.class.getDeclaredField("buttonList");
                } catch (NoSuchFieldException e) {
                    try {
                        buttonListField = GuiScreen.class.getDeclaredField("field_73887_h");
                    } catch (NoSuchFieldException e2) {
                        for (Field f : GuiScreen.class.getDeclaredFields()) {
                            if (f.getType() == List.class) {
                                buttonListField = f;
                                break;
                            }
                        }
                    }
                }
                if (buttonListField == null) {
                    buttonListFieldFailed = true;
                    return EMPTY_FALLBACK;
                }
                buttonListField.setAccessible(true);
            }
            return (List) buttonListField.get(this);
        } catch (Exception e) {
            buttonListFieldFailed = true;
            return EMPTY_FALLBACK;
        }
    }

    /**
     * Cached reflection handle for {@code InventoryEffectRenderer.field_74222_o}
     */
    private static Field hasEffectsFlagField;
    /**
     * Set once we've tried (and failed) to locate the has-effects flag field.
     */
    private static boolean hasEffectsFlagFailed;

    /**
     * Forces {@code InventoryEffectRenderer}'s protected {@code field_74222_o} flag to {@code false}
     * on our screen instance, so the vanilla potion-effect list is not drawn; this screen draws its own.
     */
    private void suppressVanillaEffectList() {
        if (hasEffectsFlagFailed) {
            return;
        }
        try {
            if (hasEffectsFlagField == null) {
                try {
                    // Falls back to the first boolean field declared on InventoryEffectRenderer.
                    // After any failure the flag is no longer touched for the rest of the run.
                    hasEffectsFlagField = InventoryEffectRenderer.class.getDeclaredField("field_74222_o");
                } catch (NoSuchFieldException e) {
                    for (Field f : InventoryEffectRenderer.class.getDeclaredFields()) {
                        if (f.getType() == boolean.class) {
                            hasEffectsFlagField = f;
                            break;
                        }
                    }
                }
                if (hasEffectsFlagField == null) {
                    hasEffectsFlagFailed = true;
                    return;
                }
                hasEffectsFlagField.setAccessible(true);
            }
            hasEffectsFlagField.setBoolean(this, false);
        } catch (Exception e) {
            hasEffectsFlagFailed = true;
        }
    }

    /**
     * Locates the backpack {@link BaublesSlot} by slot type rather than container index.
     */
    @Nullable
    private BaublesSlot findBackpackSlot() {
        //noinspection rawtypes
        final List slots = getInventorySlotsContainer().field_75151_b;
        // Returns the first backpack-typed bauble slot, or null when the container has none.
        for (final Object slotObj : slots) {
            if (slotObj instanceof BaublesSlot) {
                final BaublesSlot slot = (BaublesSlot) slotObj;
                if (slot.getBaubleType() == BaubleType.BACKPACK) {
                    return slot;
                }
            }
        }
        return null;
    }

    /**
     * Draws each active potion effect in its own 119x32 tile left of the background (further left
     * while a backpack is equipped), with its icon, its name with the amplifier numeral, and the
     * duration string in grey.
     */
    private void drawActiveEffects() {
        final Collection effects = getMc().field_71439_g.func_70651_bq();
        if (effects.isEmpty()) {
            return;
        }

        final BaublesSlot backpackSlot = findBackpackSlot();
        // A backpack slot that exists but is empty counts as not equipped.
        final boolean backpackEquipped = backpackSlot != null && backpackSlot.func_75211_c() != null;
        // Without a backpack, the tiles span guiLeft - 128 to guiLeft - 9. With one, they move 146
        // further, to guiLeft - 274 up to guiLeft - 155, which leaves 7px before the 148px panel
        // starting at guiLeft - 148.
        final int x = getGuiLeft() - EFFECT_ENTRY_WIDTH - 9 - (backpackEquipped ? BACKPACK_SHIFT : 0);
        int y = getGuiTop();

        final Iterator it = effects.iterator();
        while (it.hasNext()) {
            final PotionEffect potionEffect = (PotionEffect) it.next();
            final Potion potion = Potion.field_76425_a[potionEffect.func_76456_a()];
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            getMc().func_110434_K().func_110577_a(EFFECT_ENTRY);
            drawCustomSizedTexturedRect(x, y, EFFECT_ENTRY_WIDTH, EFFECT_ENTRY_HEIGHT);

            // Only potions for which func_76400_d is true get an icon.
            if (potion.func_76400_d()) {
                drawEffectIcon(potionEffect.func_76456_a(), x + 7, y + 7);
            }

            String name = I18n.func_135053_a(potion.func_76393_a());
            // Amplifiers 1, 2 and 3 add II, III and IV. Amplifier 0, or anything above 3, gets no
            // numeral.
            if (potionEffect.func_76458_c() == 1) {
                name = name + " II";
            } else if (potionEffect.func_76458_c() == 2) {
                name = name + " III";
            } else if (potionEffect.func_76458_c() == 3) {
                name = name + " IV";
            }

            getFontRendererInstance().func_78261_a(name, x + 30, y + 7, 16777215);
            getFontRendererInstance().func_78261_a(Potion.func_76389_a(potionEffect), x + 30, y + 18, 8355711);

            // Tiles stack downward from guiTop, 36px apart (32 high plus a 4px gap), with no limit
            // on how many are drawn.
            y += EFFECT_ENTRY_HEIGHT + 4;
        }
    }

    /**
     * Caches one {@link DynamicTexture} per potion id (or {@code null} for a miss).
     */
    private static final Map<Integer, DynamicTexture> EFFECT_ICON_CACHE = new HashMap<>();

    /**
     * Draws the 18x18 icon for the given potion id, loading {@code /potion_icons/<id>.png} once and caching it.
     */
    private void drawEffectIcon(final int potionId, final int x, final int y) {
        DynamicTexture icon = EFFECT_ICON_CACHE.get(potionId);
        // A missing resource or a failed read caches null. containsKey tells that cached miss
        // apart from an id not yet tried, so each id is looked up at most once.
        if (icon == null && !EFFECT_ICON_CACHE.containsKey(potionId)) {
            try {
                final InputStream in = AttributesGui.class.getResourceAsStream("/potion_icons/" + potionId + ".png");
                if (in != null) {
                    try {
                        icon = new DynamicTexture(ImageIO.read(in));
                    } finally {
                        in.close();
                    }
                }
            } catch (final Exception ignored) {
            }
            EFFECT_ICON_CACHE.put(potionId, icon);
        }
        if (icon == null) {
            return;
        }

        GL11.glBindTexture(GL11.GL_TEXTURE_2D, icon.func_110552_b());
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        // The image is drawn at 18x18 whatever its own size, with v = 1 at the bottom edge.
        GL11.glTexCoord2f(0.0F, 1.0F);
        GL11.glVertex2f(x, y + 18);
        GL11.glTexCoord2f(1.0F, 1.0F);
        GL11.glVertex2f(x + 18, y + 18);
        GL11.glTexCoord2f(1.0F, 0.0F);
        GL11.glVertex2f(x + 18, y);
        GL11.glTexCoord2f(0.0F, 0.0F);
        GL11.glVertex2f(x, y);
        GL11.glEnd();
    }

    // -----------------------------------------------------------------------
    // backpack panel (drawn to the left of the main background)
    // -----------------------------------------------------------------------

    /**
     * Extra leftward shift of the effect list while a backpack is equipped.
     */
    private static final int BACKPACK_SHIFT = 146;

    /**
     * Extra gap subtracted when placing the backpack panel left of the background.
     */
    private static final int BACKPACK_PANEL_SHIFT = 20;

    /**
     * Horizontal nudge of the backpack slot grid relative to the panel's left edge.
     */
    private static final int BACKPACK_SLOT_X_NUDGE = 4;

    /**
     * Vertical nudge of the backpack slot grid.
     */
    private static final int BACKPACK_SLOT_Y_NUDGE = -2;

    /**
     * On-screen size of a backpack slot's hit zone and item icon.
     */
    private static final int BACKPACK_SLOT_SIZE = 30;

    private static final ResourceLocation BACKPACK_SMALL = new ResourceLocation("baubles", "textures/gui/backpack_small.png");

    private static final ResourceLocation BACKPACK_MEDIUM = new ResourceLocation("baubles", "textures/gui/backpack_medium.png");

    private static final ResourceLocation BACKPACK_LARGE = new ResourceLocation("baubles", "textures/gui/backpack_large.png");

    /**
     * On-screen width of the backpack panel, the same as {@link #SCROLL_WIDTH}.
     */
    private static final int BACKPACK_TEXTURE_WIDTH = 148;

    /**
     * Offset of the first backpack slot cell from the panel's left edge.
     */
    private static final int BACKPACK_GRID_LEFT = 16;

    private static final int BACKPACK_GRID_TOP = 30;

    private static final int BACKPACK_PITCH_X = 36;

    private static final int BACKPACK_PITCH_Y = 36;

    /**
     * The backpack panel's left edge, left of the effect column.
     */
    private int getBackpackPanelX() {
        return getGuiLeft() - EFFECT_ENTRY_WIDTH - 9 - BACKPACK_PANEL_SHIFT;
    }

    /**
     * Always matches {@link #getGuiTop() the attributes background's top}.
     */
    private int getBackpackPanelY() {
        return getGuiTop();
    }

    private ResourceLocation getBackpackTexture(final BackpackSize size) {
        switch (size) {
            case MEDIUM:
                return BACKPACK_MEDIUM;
            case LARGE:
                return BACKPACK_LARGE;
            // SMALL, and any other size, use the small texture.
            default:
                return BACKPACK_SMALL;
        }
    }

    /**
     * Cached {@link BackpackInventory} wrapping whatever stack is currently equipped, rebuilt by
     * {@link #syncBackpackSlots()} whenever the equipped stack changes identity or the backpack
     * contents sync generation changes.
     */
    @Nullable
    private BackpackInventory backpackInventory;

    /**
     * Identity (not {@code equals}) of the stack last passed to {@link #backpackInventory}, used
     * to detect when it's stale.
     */
    @Nullable
    private ItemStack backpackIdentity;

    /**
     * Draws the equipped backpack's panel background, sized by its {@link BackpackSize}; nothing
     * is drawn when the stack isn't a backpack.
     */
    private void drawBackpackPanel(@Nullable final ItemStack backpackStack) {
        final BackpackSize size = BackpackConfig.getSize(backpackStack);
        // A null size means the stack is not a backpack, which includes a null stack.
        if (size == null) {
            return;
        }

        final int x = getBackpackPanelX();
        final int y = getBackpackPanelY();

        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        getMc().func_110434_K().func_110577_a(getBackpackTexture(size));
        drawCustomSizedTexturedRect(x, y, BACKPACK_TEXTURE_WIDTH, size.getTextureHeight());
    }

    /**
     * Right edge of the main background plus {@link #SCROLL_GAP}.
     */
    private int getAttributeScrollX() {
        return getGuiLeft() + PANEL_WIDTH + SCROLL_GAP;
    }

    /**
     * The scroll's top, offset from {@link #getGuiTop()} by {@link #SCROLL_Y_OFFSET}.
     */
    private int getAttributeScrollY() {
        return getGuiTop() + SCROLL_Y_OFFSET;
    }

    /**
     * Expanded, the toggle sits at the scroll's right edge; collapsed, it sits at the scroll's left edge.
     *
     * @see #drawAttributeScroll
     */
    private int getAttributeScrollButtonX() {
        // Expanded, the button x is scroll x + 148 - 4 = scroll x + 144. Collapsed, it is scroll x
        // - 20 + 17 = scroll x - 3. Its top is always scroll y + 20 + 18 = scroll y + 38.
        return scrollExpanded? getAttributeScrollX() + SCROLL_WIDTH + SCROLL_BUTTON_CLOSE_X_NUDGE : getAttributeScrollX() - SCROLL_BUTTON_WIDTH + SCROLL_BUTTON_OPEN_X_NUDGE;
    }

    /**
     * The toggle button's top edge.
     */
    private int getAttributeScrollButtonY() {
        return getAttributeScrollY() + SCROLL_BUTTON_Y_OFFSET + SCROLL_BUTTON_Y_NUDGE;
    }

    /**
     * @param mouseX mouse x in the logical (un-scaled) gui coordinate space
     * @param mouseY mouse y in the logical (un-scaled) gui coordinate space
     * @return {@code true} when the given point falls inside the toggle button's clickable rect.
     */
    private boolean isAttributeScrollButtonHit(final int mouseX, final int mouseY) {
        final int x = getAttributeScrollButtonX();
        final int y = getAttributeScrollButtonY();
        return mouseX >= x && mouseX < x + SCROLL_BUTTON_WIDTH && mouseY >= y && mouseY < y + SCROLL_BUTTON_HEIGHT;
    }

    /**
     * Builds one formatted line per non-zero attribute, using its color and {@link ChatColor} formatting.
     *
     * @return the rendered lines, in {@link AttributeDisplay#ATTRIBUTE_MAP} iteration order.
     */
    private List<String> collectActiveAttributeLines() {
        final List<String> lines = new ArrayList<>();
        for (final Map.Entry<String, Attribute> entry : AttributeDisplay.ATTRIBUTE_MAP.entrySet()) {
            final String attributeName = entry.getKey();
            // Entries with a null or empty name, a null attribute or a value of exactly 0 produce
            // no line.
            if (attributeName == null || attributeName.isEmpty()) {
                continue;
            }
            final Attribute attribute = entry.getValue();
            if (attribute == null) {
                continue;
            }
            final double attributeValue = attribute.value;
            if (attributeValue != 0.0D) {
                // Each line is the attribute's color code, its name, ": ", the &a code, the value
                // as Java prints a double (5 becomes 5.0), a % sign for percentage attributes and
                // a trailing comma. The result is passed through ChatColor.replaceString.
                lines.add(ChatColor.replaceString(String.format(
                        "%s%s: &a%s%s,",
                        attribute.color,
                        attributeName,
                        attributeValue,
                        attribute.percentageValue ? "%" : ""
                )));
            }
        }
        return lines;
    }

    /**
     * Draws the attribute scroll right of the main background. Expanded, it draws the header strip,
     * then as many 40px middle tiles as the attribute lines need (at least one, capped at
     * {@link #SCROLL_MAX_MIDDLE_TILES}), then the bottom piece overlapping the last tile by
     * {@link #SCROLL_BOTTOM_OVERLAP}, then the visible slice of lines starting at
     * {@link #scrollListOffset}. The toggle button is drawn in both states.
     *
     * @param mouseX mouse x in the logical (un-scaled) gui coordinate space
     * @param mouseY mouse y in the logical (un-scaled) gui coordinate space
     * @see #drawPartialTexturedRect
     */
    private void drawAttributeScroll(final int mouseX, final int mouseY) {
        final int x = getAttributeScrollX();
        final int y = getAttributeScrollY();
        final boolean buttonHovered = isAttributeScrollButtonHit(mouseX, mouseY);

        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        if (scrollExpanded) {
            final List<String> lines = collectActiveAttributeLines();

            // With 7 lines, 105px are needed, so ceil(105 / 40) = 3 tiles, 120px of middle and 8
            // visible lines with no scrolling. 20 lines want 8 tiles but are capped at 6, giving
            // 240px, 16 visible lines and a maximum offset of 4. With no lines, one tile is still
            // drawn.
            final int desiredTiles = Math.max(1, (int) Math.ceil((double) (lines.size() * SCROLL_LINE_HEIGHT) / SCROLL_TILE_HEIGHT));
            final int tiles = Math.min(desiredTiles, SCROLL_MAX_MIDDLE_TILES);
            final int middleHeight = tiles * SCROLL_TILE_HEIGHT;
            final int maxVisibleLines = Math.max(1, middleHeight / SCROLL_LINE_HEIGHT);
            final int maxScrollOffset = Math.max(0, lines.size() - maxVisibleLines);
            // The offset is clamped here on every draw, because the wheel handler only stops it at
            // zero. If the list shrinks, the offset is pulled back on the next frame.
            scrollListOffset = Math.max(0, Math.min(scrollListOffset, maxScrollOffset));

            getMc().func_110434_K().func_110577_a(SCROLL_TOP);
            drawPartialTexturedRect(
                    x, y,
                    SCROLL_WIDTH, SCROLL_HEADER_HEIGHT,
                    0, 0,
                    SCROLL_WIDTH, SCROLL_HEADER_HEIGHT,
                    SCROLL_WIDTH, SCROLL_TOP_TEXTURE_HEIGHT
            );

            int currentY = y + SCROLL_HEADER_HEIGHT;
            // middleHeight is always a whole number of 40px tiles, so every pass draws a full tile
            // from y 140 to 180 of the 364px-high top texture.
            for (int remaining = middleHeight; remaining > 0; remaining -= SCROLL_TILE_HEIGHT) {
                final int tileH = Math.min(SCROLL_TILE_HEIGHT, remaining);
                drawPartialTexturedRect(
                        x, currentY,
                        SCROLL_WIDTH, tileH,
                        0, SCROLL_TILE_SRC_Y,
                        SCROLL_WIDTH, tileH,
                        SCROLL_WIDTH, SCROLL_TOP_TEXTURE_HEIGHT
                );
                currentY += tileH;
            }

            getMc().func_110434_K().func_110577_a(SCROLL_BOTTOM);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // The bottom piece starts 30px above the end of the last tile and is 56px high, so it
            // covers that tile's lower part and reaches 26px below it. Blending is enabled only
            // for this piece.
            drawPartialTexturedRect(x, currentY - SCROLL_BOTTOM_OVERLAP, SCROLL_WIDTH, SCROLL_BOTTOM_HEIGHT, 0, 0, SCROLL_WIDTH, SCROLL_BOTTOM_HEIGHT, SCROLL_WIDTH, SCROLL_BOTTOM_HEIGHT);
            GL11.glDisable(GL11.GL_BLEND);

            final int textX = x + SCROLL_TEXT_PADDING_SIDE + SCROLL_TEXT_X_NUDGE;
            // 90 + 14 - 43 puts the first line 61px below the scroll top, inside the header strip
            // and 29px above the first middle tile.
            int textY = y + SCROLL_HEADER_HEIGHT + SCROLL_TEXT_PADDING_TOP + SCROLL_TEXT_Y_NUDGE;
            final int firstVisibleLine = scrollListOffset;
            final int lastVisibleLineExclusive = Math.min(lines.size(), firstVisibleLine + maxVisibleLines);
            for (int lineIndex = firstVisibleLine; lineIndex < lastVisibleLineExclusive; lineIndex++) {
                getMc().field_71466_p.func_78261_a(lines.get(lineIndex), textX, textY, 0xFFAA00);
                textY += SCROLL_LINE_HEIGHT;
            }
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            getMc().func_110434_K().func_110577_a(buttonHovered ? SCROLL_BUTTON_CLOSE_HOVER : SCROLL_BUTTON_CLOSE);
        } else {
            getMc().func_110434_K().func_110577_a(buttonHovered ? SCROLL_BUTTON_OPEN_HOVER : SCROLL_BUTTON_OPEN);
        }
        drawCustomSizedTexturedRect(getAttributeScrollButtonX(), getAttributeScrollButtonY(), SCROLL_BUTTON_WIDTH, SCROLL_BUTTON_HEIGHT);
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * While the attribute scroll is expanded and the mouse is over it horizontally, the mouse wheel
     * scrolls the attribute list by one line; {@link #drawAttributeScroll} clamps the offset.
     * </p>
     */
    @Override
    public void func_73867_d() {
        super.func_73867_d();

        final int wheel = Mouse.getEventDWheel();
        if (wheel == 0 || !scrollExpanded) {
            return;
        }

        // Convert the raw display x into scaled gui space, then into the logical (un-scaled) space.
        final ScaledResolution scaledResolution = new ScaledResolution(getMc().field_71474_y, getMc().field_71443_c, getMc().field_71440_d);
        // Raw event x is in display pixels. For example, a 1920px display at scaled width 960
        // turns 1000 into 500.
        final int mouseX = Mouse.getEventX() * scaledResolution.func_78326_a() / getMc().field_71443_c;
        final int logicalMouseX = toLogicalX(mouseX);

        final int scrollX = getAttributeScrollX();
        if (logicalMouseX >= scrollX && logicalMouseX < scrollX + SCROLL_WIDTH) {
            // A positive wheel value lowers the offset by one line and a negative one raises it by
            // one, whatever the magnitude. Only zero is enforced here; the upper bound is applied
            // by drawAttributeScroll. Only the horizontal position is checked.
            scrollListOffset = Math.max(0, scrollListOffset - Integer.signum(wheel));
        }
    }

    /**
     * The {@link BackpackContents#syncGeneration} the backpack slots were last rebuilt for.
     */
    private int seenBackpackSyncGeneration = -1;

    /**
     * Backpack slots, one per backpack inventory index. Rendered and hit-tested alongside the
     * container's own slots; the container's slot list is left untouched.
     */
    private final List<BackpackSlot> backpackSlotList = new ArrayList<>();

    /**
     * Keeps {@link #backpackSlotList}, {@link #backpackInventory}, and {@link #backpackIdentity}
     * in sync with the stack {@link #findBackpackSlot} currently holds. The pool is rebuilt
     * (fresh {@link BackpackSlot}s over a fresh {@link BackpackInventory}) whenever that stack's
     * identity changes - including becoming {@code null} on unequip - or the contents sync
     * generation changes.
     */
    private void syncBackpackSlots() {
        final BaublesSlot backpackBaubleSlot = findBackpackSlot();
        final ItemStack equipped = backpackBaubleSlot != null ? backpackBaubleSlot.func_75211_c() : null;
        // Compared by reference, so a different stack with equal contents still counts as a
        // change, and unequipping to null does too.
        final boolean identityChanged = (equipped != backpackIdentity);
        // seenBackpackSyncGeneration starts at -1, so the first call rebuilds unless
        // syncGeneration is itself -1.
        final boolean generationChanged = (seenBackpackSyncGeneration != BackpackContents.syncGeneration);
        if (identityChanged || generationChanged) {
            Baubles.log(String.format(
                    "[BPDEBUG:CLIENT] syncBackpackSlots REBUILD identityChanged=%b generationChanged=%b equippedHash=%s equipped=%s",
                    identityChanged, generationChanged, equipped != null? System.identityHashCode(equipped) : -1, equipped
            ));
            seenBackpackSyncGeneration = BackpackContents.syncGeneration;
            backpackSlotList.clear();
            backpackIdentity = equipped;
            // Cleared before the size check, so with no backpack equipped the slot list is empty
            // and findMatchingBackpackSlot returns null.
            backpackInventory = null;

            final BackpackSize size = BackpackConfig.getSize(equipped);
            // No backpack equipped (or not a backpack): leave the pool empty.
            if (equipped != null && size != null) {
                backpackInventory = new BackpackInventory(equipped, size, false);
                // Debug log of the stacks read back from the backpack.
                for (int dbg = 0; dbg < size.getSlotCount(); dbg++) {
                    final ItemStack dbgStack = backpackInventory.func_70301_a(dbg);
                    if (dbgStack != null) {
                        Baubles.log(String.format(
                                "[BPDEBUG:CLIENT] syncBackpackSlots slot[%d]=%s stackSize=%d",
                                dbg, dbgStack, dbgStack.field_77994_a
                        ));
                    }
                }
                // Panel left edge relative to guiLeft, plus the slot grid nudge.
                final int panelRelX = -144;
                // -144 is getBackpackPanelX relative to guiLeft (-119 - 9 - 20 = -148) plus
                // BACKPACK_SLOT_X_NUDGE 4, so it must change together with those constants. Slots
                // go three per row. x is -144 + 16 + col * 36 + 10, giving -118, -82 and -46. y is
                // 30 + row * 36 + 10 - 2, giving 38, 74, 110 and so on.
                for (int i = 0; i < size.getSlotCount(); i++) {
                    final int col = i % 3;
                    final int row = i / 3;
                    // Slot coordinates are relative to guiLeft/guiTop and mark the 16px item cell's top-left corner.
                    final int x = panelRelX + BACKPACK_GRID_LEFT + col * BACKPACK_PITCH_X + 18 - 8;
                    final int y = BACKPACK_GRID_TOP + row * BACKPACK_PITCH_Y + 18 - 8 + BACKPACK_SLOT_Y_NUDGE;
                    backpackSlotList.add(new BackpackSlot(backpackInventory, i, x, y));
                }
            }
        }
    }

    /**
     * Returns the backpack slot that would accept the given stack, or {@code null} if there is
     * no backpack inventory or no matching slot.
     */
    @Nullable
    private BackpackSlot findMatchingBackpackSlot(@Nullable final ItemStack stack) {
        if (stack == null || backpackInventory == null) {
            return null;
        }
        // Returns null without calling BackpackSlotActions when no backpack inventory exists.
        return BackpackSlotActions.findMatchingSlot(backpackInventory, stack);
    }

    /** Reused to hand {@code GL11.glLight} its 4-float buffer without allocating. */
    private static final FloatBuffer MODEL_LIGHT_BUF = BufferUtils.createFloatBuffer(4);

    /** Clamp, in degrees, for the model preview's pitch. */
    private static final float MODEL_PREVIEW_MAX_PITCH = 15.0F;

    /** Per container slot index: size of the square hit zone, set by {@link #layoutSlots()}. */
    private int[] slotHitSize;

    /** Per container slot index: rendered item icon size, set by {@link #layoutSlots()}. */
    private int[] slotIconSize;

    /**
     * The buffer is shared by every call, so each fill must be consumed by a glLight call before
     * the next one; the flip makes the read start at the first value.
     */
    private static void setModelLightBuf(final float x, final float y, final float z, final float w) {
        MODEL_LIGHT_BUF.clear();
        MODEL_LIGHT_BUF.put(x).put(y).put(z).put(w);
        MODEL_LIGHT_BUF.flip();
    }

    /**
     * Sets up two directional lights for the model preview: light 0 from (0.1617, 0.8083, -0.5658)
     * and light 1 from (-0.1617, 0.8083, 0.5658), both with 0.6 diffuse and no ambient or specular,
     * plus a full-white global ambient.
     */
    private static void enableBrightModelLighting() {
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_LIGHT0);
        GL11.glEnable(GL11.GL_LIGHT1);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);

        // GL_LIGHT0
        setModelLightBuf(0.1617F, 0.8083F, -0.5658F, 0.0F);
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_POSITION, MODEL_LIGHT_BUF);
        setModelLightBuf(0.6F, 0.6F, 0.6F, 1.0F);
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, MODEL_LIGHT_BUF);
        setModelLightBuf(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_AMBIENT, MODEL_LIGHT_BUF);
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_SPECULAR, MODEL_LIGHT_BUF);

        // GL_LIGHT1
        setModelLightBuf(-0.1617F, 0.8083F, 0.5658F, 0.0F);
        GL11.glLight(GL11.GL_LIGHT1, GL11.GL_POSITION, MODEL_LIGHT_BUF);
        setModelLightBuf(0.6F, 0.6F, 0.6F, 1.0F);
        GL11.glLight(GL11.GL_LIGHT1, GL11.GL_DIFFUSE, MODEL_LIGHT_BUF);
        setModelLightBuf(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLight(GL11.GL_LIGHT1, GL11.GL_AMBIENT, MODEL_LIGHT_BUF);
        GL11.glLight(GL11.GL_LIGHT1, GL11.GL_SPECULAR, MODEL_LIGHT_BUF);

        GL11.glShadeModel(GL11.GL_SMOOTH);

        setModelLightBuf(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, MODEL_LIGHT_BUF);
    }

    /**
     * @param x            the screen x to draw at
     * @param y            the screen y to draw at
     * @param scale        the scale to draw the player model at
     * @param mouseXOffset the mouse x offset relative to the model center
     * @param mouseYOffset the mouse y offset relative to the model center
     * @param entity       the entity to draw
     */
    public static void drawModelPreview(
            final int x, final int y,
            final int scale,
            final float mouseXOffset, final float mouseYOffset,
            final EntityLivingBase entity
    ) {
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 50.0F);
        GL11.glScalef(-scale, scale, scale);
        GL11.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);

        // The entity's rotation fields are overwritten only for this render and restored
        // afterwards.
        final float savedRenderYawOffset = entity.field_70761_aq;
        final float savedRotationYaw = entity.field_70177_z;
        final float savedRotationPitch = entity.field_70125_A;
        final float savedPrevRotationYawHead = entity.field_70758_at;
        final float savedRotationYawHead = entity.field_70759_as;

        // GL_POSITION is transformed by the current modelview, so the lights are set inside a
        // 135-degree turn that is undone before the model is drawn. This leaves the lights rotated
        // relative to the model.
        GL11.glRotatef(135.0F, 0.0F, 1.0F, 0.0F);
        enableBrightModelLighting();
        GL11.glRotatef(-135.0F, 0.0F, 1.0F, 0.0F);

        // A mouse 40 units off vertically gives -atan(1) * 20 ≈ -15.7 degrees, clamped to -15.
        // Horizontally, the same 40 gives a body yaw offset of about 15.7 and a head and body yaw
        // of about 31.4 degrees.
        float pitch = (float) -Math.atan(mouseYOffset / 40.0F) * 20.0F;
        pitch = Math.max(-MODEL_PREVIEW_MAX_PITCH, Math.min(MODEL_PREVIEW_MAX_PITCH, pitch));

        GL11.glRotatef(pitch, 1.0F, 0.0F, 0.0F);
        entity.field_70761_aq = (float) Math.atan(mouseXOffset / 40.0F) * 20.0F;
        entity.field_70177_z = (float) Math.atan(mouseXOffset / 40.0F) * 40.0F;
        entity.field_70125_A = pitch;
        entity.field_70759_as = entity.field_70177_z;
        entity.field_70758_at = entity.field_70177_z;

        GL11.glTranslatef(0.0F, entity.field_70129_M, 0.0F);
        RenderManager.field_78727_a.field_78735_i = 180.0F;
        RenderManager.field_78727_a.func_78719_a(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F);

        entity.field_70761_aq = savedRenderYawOffset;
        entity.field_70177_z = savedRotationYaw;
        entity.field_70125_A = savedRotationPitch;
        entity.field_70758_at = savedPrevRotationYawHead;
        entity.field_70759_as = savedRotationYawHead;
        GL11.glPopMatrix();

        RenderHelper.func_74518_a();
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Draws the top menu, the background image, the player model, the potion effects, the backpack
     * panel and the attribute scroll.
     * </p>
     */

    @Override
    protected void func_74185_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        // This is to draw the background image
        getMc().func_110434_K().func_110577_a(ATTRIBUTES_INVENTORY);
        final int guiLeft = getGuiLeft();
        final int guiTop = getGuiTop();

        // The top menu is drawn before the matrix push, so it is never scaled.
        topMenu.func_73863_a(mouseX, mouseY, partialTicks);

        // Scale everything below towards the panel's own center.
        final float invScale = getInventoryScaleFactor();
        GL11.glPushMatrix();
        if (invScale != 1.0F) {
            final float centerX = guiLeft + PANEL_WIDTH / 2.0F;
            final float centerY = guiTop + PANEL_HEIGHT / 2.0F;
            GL11.glTranslatef(centerX, centerY, 0.0F);
            GL11.glScalef(invScale, invScale, 1.0F);
            GL11.glTranslatef(-centerX, -centerY, 0.0F);
        }

        // The background is drawn inside the scaled matrix, so at factor 0.8 it shrinks toward
        // guiLeft + 180, guiTop + 189.
        getMc().func_110434_K().func_110577_a(ATTRIBUTES_INVENTORY);
        drawCustomSizedTexturedRect(guiLeft, guiTop, PANEL_WIDTH, PANEL_HEIGHT);

        /* Draw the player model portrait area */
        drawModelPreview(
                guiLeft + 184,
                guiTop + 185,
                65,
                guiLeft + 184 - MinecraftClient.getMouseX(),
                guiTop + 185 - 50 - MinecraftClient.getMouseY(),
                getMc().field_71439_g
        );

        /* Draw a list of potion effects on the player */
        drawActiveEffects();

        // The panel uses the stack in the backpack bauble slot at draw time, not the cached
        // backpackIdentity.
        final BaublesSlot backpackSlot = findBackpackSlot();
        drawBackpackPanel(backpackSlot != null ? backpackSlot.func_75211_c() : null);

        // Mouse coordinates are converted to logical (un-scaled) gui space, since the scroll is
        // drawn inside the scaled matrix above.
        drawAttributeScroll(toLogicalX(mouseX), toLogicalY(mouseY));

        GL11.glPopMatrix();
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * The gui's information and text is rendered.  In this case, there is none.
     * </p>
     */
    @Override
    protected void func_74189_g(int mouseX, int mouseY) {
        // No title or labels are drawn.
    }

    /**
     * @param guiButton the button to process actions for.
     * @see #func_73866_w_()
     */
    @Override
    protected void func_73875_a(GuiButton guiButton) {
        final int id = guiButton.field_73741_f;
        // Only button id 0 has an action; other ids are ignored.
        if (id == 0) {
            NoppesUtil.sendData(EnumPacketType.CraftCommon);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Handles the attribute scroll toggle, shift-click deposits from inventory slots into coin or
     * backpack slots, clicks on backpack and coin slots (applied locally and sent to the server),
     * and forwards everything else to vanilla using the expanded slot hit zones.
     * </p>
     */
    @Override
    protected void func_73864_a(final int mouseX, final int mouseY, final int mouseButton) {
        final int logicalX = toLogicalX(mouseX);
        final int logicalY = toLogicalY(mouseY);

        // The toggle is tested before any slot, so it wins where it overlaps one. Only the left
        // button toggles it.
        if (mouseButton == 0 && isAttributeScrollButtonHit(logicalX, logicalY)) {
            scrollExpanded = !scrollExpanded;
            return;
        }

        final Slot hit = findSlotForExpandedHitbox(logicalX, logicalY);
        final boolean shiftDown = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);

        // A shift left-click on a filled container slot tries a coin slot first, then a backpack
        // slot. Each applies the deposit locally and sends its packet only when something moved.
        // If neither takes anything, the click falls through to the code below.
        if (hit != null && !(hit instanceof BaublesSlot) && !(hit instanceof BackpackSlot) && hit.func_75216_d()
                && mouseButton == 0 && shiftDown) {
            Baubles.log(String.format(
                    "[COINDEBUG2:CLIENT] ctrl+click sourceSlotIndex=%d sourceStack=%s stackSize=%d",
                    hit.getSlotIndex(), hit.func_75211_c(), hit.func_75211_c().field_77994_a
            ));
            final BaublesSlot targetCoinSlot = findMatchingCoinSlot(hit.func_75211_c());
            if (targetCoinSlot != null) {
                final int deposited = CoinSlotActions.quickDeposit(targetCoinSlot, hit.func_75211_c(), "CLIENT");
                Baubles.log(String.format("[COINDEBUG2:CLIENT] ctrl+click local quickDeposit result deposited=%d", deposited));
                if (deposited > 0) {
                    // When shrinkInPlace returns true the source slot is emptied; otherwise
                    // func_75218_e is called on it.
                    if (CoinBigCount.shrinkInPlace(hit.func_75211_c(), deposited)) {
                        hit.func_75215_d(null);
                    } else {
                        hit.func_75218_e();
                    }
                    PacketSenderAPI.sendPacketToServer(new PacketCoinQuickDeposit(targetCoinSlot.getBaubleType(), hit.getSlotIndex()));
                    return;
                }
            }

            final BackpackSlot targetBackpackSlot = findMatchingBackpackSlot(hit.func_75211_c());
            if (targetBackpackSlot != null) {
                final int deposited = BackpackSlotActions.quickDeposit(targetBackpackSlot, hit.func_75211_c(), entityplayer, false);
                if (deposited > 0) {
                    if (CoinBigCount.shrinkInPlace(hit.func_75211_c(), deposited)) {
                        hit.func_75215_d(null);
                    } else {
                        hit.func_75218_e();
                    }
                    PacketSenderAPI.sendPacketToServer(new PacketBackpackQuickDeposit(hit.getSlotIndex()));
                    return;
                }
            }
        }

        // Backpack slots are not in the container, so their clicks never reach vanilla. Only the
        // left and right buttons act, and the top menu still receives the click.
        if (hit instanceof BackpackSlot) {
            final BackpackSlot backpackSlot = (BackpackSlot) hit;
            if (mouseButton == 0 && shiftDown && backpackSlot.func_75216_d()) {
                final int withdrawn = BackpackSlotActions.quickWithdraw(backpackSlot, entityplayer, false);
                if (withdrawn > 0) {
                    PacketSenderAPI.sendPacketToServer(new PacketBackpackQuickWithdraw(backpackSlot.getSlotIndex()));
                }
                topMenu.func_73864_a(mouseX, mouseY, mouseButton);
                return;
            }
            if (mouseButton == 0 || mouseButton == 1) {
                BackpackSlotActions.handleClick(backpackSlot, mouseButton, entityplayer, false);
                PacketSenderAPI.sendPacketToServer(new PacketBackpackAction(backpackSlot.getSlotIndex(), mouseButton));
            }
            topMenu.func_73864_a(mouseX, mouseY, mouseButton);
            return;
        }

        if (hit instanceof BaublesSlot) {
            final BaublesSlot baublesSlot = (BaublesSlot) hit;
            // Coin slots are recognised by a bauble type name starting with COIN, here and in
            // findMatchingCoinSlot. Other bauble slots go on to the vanilla path below.
            if (baublesSlot.getBaubleType().name().startsWith("COIN")) {
                if (mouseButton == 0 && shiftDown && baublesSlot.func_75216_d()) {
                    final int withdrawn = CoinSlotActions.quickWithdraw(baublesSlot, entityplayer, "CLIENT");
                    if (withdrawn > 0) {
                        PacketSenderAPI.sendPacketToServer(new PacketCoinQuickWithdraw(baublesSlot.getBaubleType()));
                    }
                    topMenu.func_73864_a(mouseX, mouseY, mouseButton);
                    return;
                }
                if (mouseButton == 0 || mouseButton == 1) {
                    CoinSlotActions.handleClick(baublesSlot, mouseButton, entityplayer, "CLIENT");
                    PacketSenderAPI.sendPacketToServer(new PacketCoinAction(baublesSlot.getBaubleType(), mouseButton));
                }
                topMenu.func_73864_a(mouseX, mouseY, mouseButton);
                return;
            }
        }

        if (hit != null) {
            // Vanilla hit-tests with its own 16px cell, so the slot found through the enlarged
            // zone is moved for this one call so that its cell is centred on the cursor. For
            // example, guiLeft 60 and logical x 200 give slot x 200 - 60 - 8 = 132, and 132 + 8 =
            // 140 is the cursor. The old position is put back straight after.
            final int savedX = hit.field_75223_e;
            final int savedY = hit.field_75221_f;
            hit.field_75223_e = logicalX - getGuiLeft() - 8;
            hit.field_75221_f = logicalY - getGuiTop() - 8;
            super.func_73864_a(logicalX, logicalY, mouseButton);
            hit.field_75223_e = savedX;
            hit.field_75221_f = savedY;
        } else {
            super.func_73864_a(logicalX, logicalY, mouseButton);
        }
        // The top menu gets the unconverted coordinates, since it is drawn outside the scaled
        // matrix.
        topMenu.func_73864_a(mouseX, mouseY, mouseButton);
    }

    /** True when a logical mouse x lies left of the main background. */
    private boolean isOutsideMainPanelToTheLeft(int mouseX) {
        return mouseX < getGuiLeft();
    }

    /** The scaling applied to the whole inventory around the panel's center. Mouse coordinates are
     * converted back through the inverse of that same scaling before being hit-tested. */
    private float getInventoryScaleFactor() {
        return InventoryScaleSettings.renderFactor();
    }

    private int toLogicalX(int screenX) {
        final float factor = getInventoryScaleFactor();
        if (factor == 1.0F) {
            return screenX;
        }
        final float centerX = getGuiLeft() + PANEL_WIDTH / 2.0F;
        // This inverts the translate-scale-translate in func_74185_a. With guiLeft 60 the centre
        // is 240, and at factor 0.8 a screen x of 300 maps to 240 + 60 / 0.8 = 315. At factor 1
        // the input is returned untouched.
        return Math.round(centerX + (screenX - centerX) / factor);
    }

    private int toLogicalY(int screenY) {
        final float factor = getInventoryScaleFactor();
        if (factor == 1.0F) {
            return screenY;
        }
        final float centerY = getGuiTop() + PANEL_HEIGHT / 2.0F;
        // Same inversion vertically, around guiTop + 189.
        return Math.round(centerY + (screenY - centerY) / factor);
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Mouse drags are passed to vanilla in logical coordinates, with a hit slot temporarily moved
     * under the mouse; backpack slots are ignored, and drags left of the background are clamped.
     * </p>
     */
    @Override
    protected void func_85041_a(int mouseX, int mouseY, int mouseButton, long timeSinceLastClick) {
        final int logicalX = toLogicalX(mouseX);
        final int logicalY = toLogicalY(mouseY);
        Slot hit = findSlotForExpandedHitbox(logicalX, logicalY);
        // A drag over a backpack slot is handled as if no slot were hit, since vanilla has no such
        // slot.
        if (hit instanceof BackpackSlot) {
            hit = null;
        }
        if (hit != null) {
            final int savedX = hit.field_75223_e;
            final int savedY = hit.field_75221_f;
            hit.field_75223_e = logicalX - getGuiLeft() - 8;
            hit.field_75221_f = logicalY - getGuiTop() - 8;
            super.func_85041_a(logicalX, logicalY, mouseButton, timeSinceLastClick);
            hit.field_75223_e = savedX;
            hit.field_75221_f = savedY;
        } else if (isOutsideMainPanelToTheLeft(logicalX)) {
            // Points left of the background fall on the backpack panel and the effect list, which
            // vanilla has no slots for. The panel's top-left corner is passed instead, so vanilla
            // sees a point on the panel.
            super.func_85041_a(getGuiLeft(), getGuiTop(), mouseButton, timeSinceLastClick);
        } else {
            super.func_85041_a(logicalX, logicalY, mouseButton, timeSinceLastClick);
        }
    }

    /**
     * Same handling as func_85041_a: logical coordinates, the hit slot briefly moved under the
     * cursor, backpack slots ignored, and points left of the background replaced by the panel's
     * top-left corner.
     */
    @Override
    protected void func_73879_b(int mouseX, int mouseY, int state) {
        final int logicalX = toLogicalX(mouseX);
        final int logicalY = toLogicalY(mouseY);
        Slot hit = findSlotForExpandedHitbox(logicalX, logicalY);
        if (hit instanceof BackpackSlot) {
            hit = null;
        }
        if (hit != null) {
            if (hit instanceof BaublesSlot) {
                Baubles.log("[AttributesGui] mouseMovedOrUp expanded-hitbox hit resolved to slot type "
                        + ((BaublesSlot) hit).getBaubleType() + " at screen (" + mouseX + "," + mouseY + ")");
            }
            final int savedX = hit.field_75223_e;
            final int savedY = hit.field_75221_f;
            hit.field_75223_e = logicalX - getGuiLeft() - 8;
            hit.field_75221_f = logicalY - getGuiTop() - 8;
            super.func_73879_b(logicalX, logicalY, state);
            hit.field_75223_e = savedX;
            hit.field_75221_f = savedY;
        } else if (isOutsideMainPanelToTheLeft(logicalX)) {
            super.func_73879_b(getGuiLeft(), getGuiTop(), state);
        } else {
            super.func_73879_b(logicalX, logicalY, state);
        }
    }

    // -----------------------------------------------------------------------
    // coin exchange (client-side optimistic mirror)
    // -----------------------------------------------------------------------

    /**
     * Finds the coin {@link BaublesSlot} that accepts {@code stack}: the first valid slot already
     * holding an item, otherwise the first valid empty one, or {@code null}.
     */
    @Nullable
    private BaublesSlot findMatchingCoinSlot(@Nullable ItemStack stack) {
        if (stack == null) {
            return null;
        }
        @SuppressWarnings("rawtypes")
        final List slots = getInventorySlotsContainer().field_75151_b;
        BaublesSlot firstEmptyCandidate = null;
        for (final Object slotObj : slots) {
            if (!(slotObj instanceof BaublesSlot)) {
                continue;
            }
            final BaublesSlot coinSlot = (BaublesSlot) slotObj;
            if (!coinSlot.getBaubleType().name().startsWith("COIN")) {
                continue;
            }
            // Only slots whose checkItemValid accepts the stack count. A filled one is returned at
            // once, so coins join an existing stack before an empty slot is used.
            if (coinSlot.checkItemValid(stack)) {
                if (coinSlot.func_75211_c() != null) {
                    return coinSlot; // already holds coins -> first choice.
                }
                if (firstEmptyCandidate == null) {
                    firstEmptyCandidate = coinSlot;
                }
            }
        }
        return firstEmptyCandidate;
    }

    /**
     * Finds the slot under the given logical mouse position using enlarged hit zones: backpack
     * slots first (30px square), then container slots sized by {@link #slotHitSize}.
     */
    private Slot findSlotForExpandedHitbox(final int mouseX, final int mouseY) {
        final int relX = mouseX - getGuiLeft();
        final int relY = mouseY - getGuiTop();

        final int backpackHalf = 15;
        // Backpack slots are tested first and win over any container slot whose zone overlaps.
        // They use a fixed 30px square (half 15), matching their 30px icon in drawCustomSlots.
        for (final BackpackSlot slot : backpackSlotList) {
            // Slot coordinate is the 16px item cell's top-left corner; +8 gives its center.
            final int cx = slot.field_75223_e + 8;
            final int cy = slot.field_75221_f + 8;
            if (relX >= cx - backpackHalf && relX < cx + backpackHalf && relY >= cy - backpackHalf && relY < cy + backpackHalf) {
                return slot;
            }
        }

        // slotHitSize is null until layoutSlots has run; until then only backpack slots can be
        // hit.
        if (slotHitSize == null) {
            return null;
        }
        @SuppressWarnings("rawtypes")
        final List slots = this.getInventorySlotsContainer().field_75151_b;
        for (int idx = 0; idx < slots.size(); idx++) {
            final Slot slot = (Slot) slots.get(idx);
            // Slots moved off-screen by layoutSlots() are skipped.
            if (slot.field_75223_e <= -500) {
                continue;
            }
            // Zones are half-open squares around the cell centre. A 34px size gives centre ±17, so
            // with the 36px inventory pitch a 2px strip between neighbours hits nothing.
            final int half = slotHitSize[idx] / 2;

            // Slot coordinate represents the top-left corner of the 16x16 item cell.
            final int cx = slot.field_75223_e + 8;
            final int cy = slot.field_75221_f + 8;
            if (relX >= cx - half && relX < cx + half && relY >= cy - half && relY < cy + half) {
                return slot;
            }
        }
        return null;
    }

    // -----------------------------------------------------------------------
    // bauble-slot position table
    // -----------------------------------------------------------------------

    /**
     * Container index of the first bauble slot: 45 when the container holds more than 45 slots,
     * otherwise -1. Used by {@link #layoutSlots()}.
     */
    private int baubleSlotStart = -1;

    /**
     * Makes sure the player's container carries the bauble slots.
     */
    private void addBaubleSlots() {
        BaubleSlotSync.replaceContainerIfNeeded(entityplayer);

        final Container container = this.getInventorySlotsContainer();
        BaubleSlotSync.ensureAdded(entityplayer, container);
        // 45 is the first index after the hotbar range 36 to 44 that layoutSlots places. With 45
        // or fewer slots, there are no bauble slots to place.
        this.baubleSlotStart = container.field_75151_b.size() > 45 ? 45 : -1;
    }

    /**
     * Assigns every container slot a fixed position in this GUI's layout, with its hit zone and
     * icon size. Armor, main inventory, hotbar and bauble slots are placed; all other slots are
     * moved off-screen.
     *
     * @see #func_73864_a
     * @see #func_73866_w_
     */
    private void layoutSlots() {
        @SuppressWarnings("rawtypes")
        final List slots = getInventorySlotsContainer().field_75151_b;
        final int n = slots.size();
        // Both arrays are indexed by container slot index and sized to the slot list as it is now.
        // This method must run again whenever that list changes.
        slotHitSize = new int[n];
        slotIconSize = new int[n];
        for (int i = 0; i < n; i++) {
            final Slot slot = (Slot) slots.get(i);
            // Indices 0 to 4 match none of the fixed ranges and, unless they fall in the bauble
            // range, are sent off-screen.
            if (i >= 5 && i <= 8) {
                // armor column
                final int idx = i - 5;
                slot.field_75223_e = 76;
                final int[] armorY = {38, 78, 119, 158};
                slot.field_75221_f = armorY[idx];
                slotHitSize[i] = 34;
                slotIconSize[i] = 30;
            } else if (i >= 9 && i <= 35) {
                // main inventory rows
                final int rel = i - 9;
                final int row = rel / 9;
                final int col = rel % 9;
                // Three rows of nine: x runs from 28 to 316 in 36px steps, and y is 214, 252 and
                // 290. The hotbar below sits at y 338.
                slot.field_75223_e = 28 + col * 36;
                slot.field_75221_f = 214 + row * 38;
                slotHitSize[i] = 34;
                slotIconSize[i] = 30;
            } else if (i >= 36 && i <= 44) {
                // hotbar
                final int col = i - 36;
                slot.field_75223_e = 28 + col * 36;
                slot.field_75221_f = 338;
                slotHitSize[i] = 34;
                slotIconSize[i] = 30;
            } else if (baubleSlotStart >= 0 && i >= baubleSlotStart && i < baubleSlotStart + BAUBLE_SLOT_POS.length) {
                final int idx = i - baubleSlotStart;
                slot.field_75223_e = BAUBLE_SLOT_POS[idx][0];
                slot.field_75221_f = BAUBLE_SLOT_POS[idx][1];
                slotHitSize[i] = 30;
                slotIconSize[i] = 30;
            } else {
                // hidden off-screen
                slot.field_75223_e = -1000;
                slot.field_75221_f = -1000;
                slotHitSize[i] = 16;
                slotIconSize[i] = 16;
            }
        }
    }

    /** Positions of the bauble slots, in {@link BaubleSlotSync#SLOT_TYPES} order. */
    public static final int[][] BAUBLE_SLOT_POS = {{26, 158}, {27, 86}, {27, 123}, {29, 38}, {270, 86}, {267, 120},
            {268, 158}, {269, 36}, {316, 84}, {316, 121}, {317, 158}, {316, 38}};

    private static Field dragModeField;
    private static boolean dragModeFieldFailed;
    private static Method renderIconMethod;
    private static boolean renderIconMethodFailed;
    private static Field theSlotField;
    private static boolean theSlotFieldFailed;

    static {
        // Class initialisation fails if the position table and the slot type list differ in
        // length, so both must be edited together.
        if (BAUBLE_SLOT_POS.length != BaubleSlotSync.SLOT_TYPES.length) {
            throw new ExceptionInInitializerError("BAUBLE_SLOT_POS length must match BaubleSlotSync.SLOT_TYPES length");
        }
    }

    /**
     * <p>
     * All slots are moved off-screen and the carried stack is cleared while vanilla draws the
     * screen, so vanilla draws no items; then everything is restored and the items, hover
     * highlights, tooltips and carried stack are drawn by {@link #drawCustomSlots}.
     * </p>
     */
    @Override
    public void func_73863_a(final int mouseX, final int mouseY, final float partialTick) {
        syncBackpackSlots();

        final List slots = this.getInventorySlotsContainer().field_75151_b;
        final int n = slots.size();
        final int[] savedX = new int[n];
        final int[] savedY = new int[n];
        for (int i = 0; i < n; i++) {
            final Slot slot = (Slot) slots.get(i);
            savedX[i] = slot.field_75223_e;
            savedY[i] = slot.field_75221_f;
            // Every container slot is parked at -2000 while the parent screen draws, so the
            // parent's own item and highlight drawing finds nothing on screen. Both -2000 and the
            // -1000 used by layoutSlots stay under the -500 cutoff that the hit test and
            // drawCustomSlots use to skip hidden slots.
            slot.field_75223_e = -2000;
            slot.field_75221_f = -2000;
        }

        final InventoryPlayer inventory = getMc().field_71439_g.field_71071_by;
        final ItemStack carried = inventory.func_70445_o();
        // The carried stack is taken off the inventory for the parent's draw call and put back
        // right after. It is then drawn only once, at 2x, by drawCustomSlots, which reads it after
        // it has been restored.
        inventory.func_70437_b(null);

        super.func_73863_a(mouseX, mouseY, partialTick);

        inventory.func_70437_b(carried);

        // Restore the real slot positions.
        for (int i = 0; i < n; i++) {
            final Slot slot = (Slot) slots.get(i);
            slot.field_75223_e = savedX[i];
            slot.field_75221_f = savedY[i];
        }

        // drawCustomSlots needs the real positions, so it must run after the restoring loop above.
        drawCustomSlots(slots, mouseX, mouseY);
    }

    /**
     * Draws the stack's count/durability overlay; stacks with a {@code BigCount} tag show that count.
     */
    private void renderStackOverlay(final ItemStack stack, final int x, final int y) {
        // Stacks without a BigCount tag use the stock overlay unchanged.
        final boolean pinned = stack.func_77942_o() && stack.func_77978_p().func_74764_b("BigCount");
        if (!pinned) {
            field_74196_a.func_94148_a(this.getFontRendererInstance(), getMc().func_110434_K(), stack, x, y, null);
            return;
        }
        // The BigCount value goes into the stack size only for the overlay call. Afterwards the
        // size is always set to 1, whatever it held before.
        stack.field_77994_a = CoinBigCount.get(stack);
        field_74196_a.func_94148_a(this.getFontRendererInstance(), getMc().func_110434_K(), stack, x, y, null);
        stack.field_77994_a = 1;
    }

    /**
     * Returns the stack to draw in a slot, including the preview of a drag-split in progress.
     */
    private ItemStack resolveSlotRenderStack(final Slot slot) {
        final ItemStack real = slot.func_75211_c();
        final ItemStack cursor = getMc().field_71439_g.field_71071_by.func_70445_o();
        // A preview is shown only while a drag covers more than one slot, the cursor holds a
        // stack, and this slot is in the drag and accepts it. A copy is split by the drag mode and
        // then cut to both the item's max stack size and the slot's limit, so the slot's own stack
        // is untouched.
        if (field_94076_q && field_94077_p.size() > 1 && cursor != null
                && field_94077_p.contains(slot)
                && Container.func_94527_a(slot, cursor, true)
                && this.getInventorySlotsContainer().func_94531_b(slot)) {
            final ItemStack preview = cursor.func_77946_l();
            final int existing = real == null ? 0 : real.field_77994_a;
            Container.func_94525_a(field_94077_p, getDragSplittingMode(), preview, existing);
            if (preview.field_77994_a > preview.func_77976_d()) {
                preview.field_77994_a = preview.func_77976_d();
            }
            if (preview.field_77994_a > slot.func_75219_a()) {
                preview.field_77994_a = slot.func_75219_a();
            }
            return preview;
        }
        return real;
    }

    private int getDragSplittingMode() {
        if (dragModeFieldFailed) {
            // Any reflection failure makes every later call return 0 without trying again.
            return 0;
        }
        try {
            if (dragModeField == null) {
                dragModeField = GuiContainer.class.getDeclaredField("field_94071_C");
                dragModeField.setAccessible(true);
            }
            return dragModeField.getInt(this);
        } catch (final Exception e) {
            dragModeFieldFailed = true;
            return 0;
        }
    }

    /**
    * <p>
    * Draws only the flat icon of a stack through the render item's icon helper, found by
    * reflection. Items with multiple render passes, custom Forge item renderers or 3D block
    * models return {@code false}, so the caller falls back to the stock {@code func_82406_b}.
   */
    private boolean tryRenderIconOnly(final ItemStack stack, final int x, final int y) {
        if (renderIconMethodFailed) {
            return false;
        }
        try {
            // Any exception here, not only a failed method lookup, turns this path off for every
            // later stack. From then on, all items go through func_82406_b.
            final Item item = Item.field_77698_e[stack.field_77993_c];
            if (item.func_77623_v()) {
                return false;
            }
            if (MinecraftForgeClient.getItemRenderer(stack, IItemRenderer.ItemRenderType.INVENTORY) != null) {
                return false;
            }
            // Item ids at or beyond the block array length have no block entry.
            final Block block = stack.field_77993_c < Block.field_71973_m.length
                    ? Block.field_71973_m[stack.field_77993_c] : null;
            if (stack.func_94608_d() == 0 && block != null
                    && RenderBlocks.func_78597_b(block.func_71857_b())) {
                return false;
            }
            final Icon icon = stack.func_77954_c();
            if (icon == null) {
                return false;
            }

            if (renderIconMethod == null) {
                // The helper is found by its parameter list (int, int, Icon, int, int) on the
                // runtime class of field_74196_a, and the first match is cached.
                for (final Method m : field_74196_a.getClass().getDeclaredMethods()) {
                    final Class<?>[] params = m.getParameterTypes();
                    if (params.length == 5 && params[0] == int.class && params[1] == int.class
                            && params[2] == Icon.class && params[3] == int.class && params[4] == int.class) {
                        renderIconMethod = m;
                        break;
                    }
                }
                if (renderIconMethod == null) {
                    renderIconMethodFailed = true;
                    return false;
                }
                renderIconMethod.setAccessible(true);
            }
            getMc().func_110434_K().func_110577_a(
                    stack.func_94608_d() == 0 ? TextureMap.field_110575_b : TextureMap.field_110576_c);
            renderIconMethod.invoke(field_74196_a, x, y, icon, 16, 16);
            return true;
        } catch (final Exception e) {
            renderIconMethodFailed = true;
            return false;
        }
    }

    private void drawIconGlint(final int x, final int y, final int w, final int h) {
        // With GL_EQUAL depth, the glint lands only where the icon just wrote depth at the same z,
        // so it follows the icon's shape.
        GL11.glDepthFunc(GL11.GL_EQUAL);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDepthMask(false);
        getMc().func_110434_K().func_110577_a(
                new ResourceLocation("textures/misc/enchanted_item_glint.png"));
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glColor4f(0.5F, 0.25F, 0.8F, 1.0F);
        final Tessellator tessellator = Tessellator.field_78398_a;
        // This is 1/256. scroll runs from 0 up to 256, so one full period shifts the texture by
        // exactly one repeat.
        final float uv = 0.00390625F;
        final float z = field_74196_a.field_77023_b;
        for (int pass = 0; pass < 2; pass++) {
            GL11.glBlendFunc(GL11.GL_SRC_COLOR, GL11.GL_ONE);
            // The two passes use periods of 3000 and 4873 in the units of
            // Minecraft.func_71386_F(), slanted by dir 4 and -1.
            final float scroll = Minecraft.func_71386_F() % (3000 + pass * 1873) / (3000.0F + pass * 1873) * 256.0F;
            final float dir = pass == 1 ? -1.0F : 4.0F;
            tessellator.func_78382_b();
            tessellator.func_78374_a(x, y + h, z, (scroll + h * dir) * uv, h * uv);
            tessellator.func_78374_a(x + w, y + h, z, (scroll + w + h * dir) * uv, h * uv);
            tessellator.func_78374_a(x + w, y, z, (scroll + w) * uv, 0.0F * uv);
            tessellator.func_78374_a(x, y, z, scroll * uv, 0.0F * uv);
            tessellator.func_78381_a();
        }
        GL11.glDisable(GL11.GL_BLEND);
        // State is set to fixed values (depth mask on, lighting on, GL_LEQUAL, white), not to what
        // it was before.
        GL11.glDepthMask(true);
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * <p>
     * Draws a stack's icon at z level 100 with depth testing, using {@link #tryRenderIconOnly}
     * plus its own enchant glint where possible, otherwise the stock item renderer.
     * </p>
     */
 
    private void renderItemIconClean(final ItemStack stack, final int x, final int y) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        final float savedZ = field_74196_a.field_77023_b;
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // Both paths draw at z 100 with depth testing, then put back the previous zLevel and
        // disable depth testing. Only the icon-only path adds the glint here.
        field_74196_a.field_77023_b = 100.0F;
        if (!tryRenderIconOnly(stack, x, y)) {
            // Fallback path: the stock item icon renderer.
            field_74196_a.func_82406_b(this.getFontRendererInstance(), getMc().func_110434_K(), stack, x, y);
            field_74196_a.field_77023_b = savedZ;
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            return;
        }
        if (stack.hasEffect(0)) {
            drawIconGlint(x, y, 16, 16);
        }
        field_74196_a.field_77023_b = savedZ;
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    /**
     * <p>
     * Draws the items of all visible container slots and backpack slots scaled to their icon size,
     * then the hover highlight and tooltip of the slot under the mouse, then the carried stack.
     * The hovered slot is also handed to vanilla so its key handling works.
     * </p>
     */
@SuppressWarnings("unchecked")
    private void drawCustomSlots(List<Slot> slots, int mouseX, int mouseY) {
        float invScale = getInventoryScaleFactor();

        RenderHelper.func_74520_c();

        GL11.glPushMatrix();
        GL11.glTranslatef(getGuiLeft(), getGuiTop(), 0.0F);
        if (invScale != 1.0F) {
            // 180 and 189 are PANEL_WIDTH / 2 and PANEL_HEIGHT / 2 in guiLeft/guiTop-relative
            // space. This is the same centre func_74185_a scales around and toLogicalX/toLogicalY
            // invert, so all three must change together.
            GL11.glTranslatef(180.0F, 189.0F, 0.0F);
            GL11.glScalef(invScale, invScale, 1.0F);
            GL11.glTranslatef(-180.0F, -189.0F, 0.0F);
        }

        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.field_75223_e > -500) {
                ItemStack stack = resolveSlotRenderStack(slot);
                if (stack != null) {
                    // Icons are scaled about the cell centre. A 30px icon size gives 30 / 16 =
                    // 1.875, and drawing at -8,-8 after the translate keeps the enlarged icon
                    // centred on slot x + 8, slot y + 8.
                    float scale = slotIconSize[i] / 16.0F;
                    float cx = slot.field_75223_e + 8;
                    float cy = slot.field_75221_f + 8;
                    GL11.glPushMatrix();
                    GL11.glTranslatef(cx, cy, 0.0F);
                    GL11.glScalef(scale, scale, 1.0F);
                    renderItemIconClean(stack, -8, -8);
                    renderStackOverlay(stack, -8, -8);
                    GL11.glPopMatrix();
                }
            }
        }

        for (final BackpackSlot slot : backpackSlotList) {
            final ItemStack stack = slot.func_75211_c();
            if (stack == null) {
                continue;
            }
            final float scale = BACKPACK_SLOT_SIZE / 16.0F;
            final float cx = slot.field_75223_e + 8;
            final float cy = slot.field_75221_f + 8;
            GL11.glPushMatrix();
            GL11.glTranslatef(cx, cy, 0.0F);
            GL11.glScalef(scale, scale, 1.0F);
            renderItemIconClean(stack, -8, -8);
            renderStackOverlay(stack, -8, -8);
            GL11.glPopMatrix();
        }
        GL11.glPopMatrix();

        RenderHelper.func_74518_a();

        // Hit testing uses logical coordinates relative to guiLeft/guiTop. The tooltip gets the
        // raw mouse position because it is drawn outside the scaled matrix.
        int relX = toLogicalX(mouseX) - getGuiLeft();
        int relY = toLogicalY(mouseY) - getGuiTop();
        Slot hoveredSlot = null;

        final int backpackHalf = 15;
        for (final BackpackSlot slot : backpackSlotList) {
            final int cx = slot.field_75223_e + 8;
            final int cy = slot.field_75221_f + 8;
            if (relX < cx - backpackHalf || relX >= cx + backpackHalf || relY < cy - backpackHalf || relY >= cy + backpackHalf) {
                continue;
            }
            hoveredSlot = slot;
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glPushMatrix();
            GL11.glTranslatef(getGuiLeft(), getGuiTop(), 0.0F);
            if (invScale != 1.0F) {
                GL11.glTranslatef(180.0F, 189.0F, 0.0F);
                GL11.glScalef(invScale, invScale, 1.0F);
                GL11.glTranslatef(-180.0F, -189.0F, 0.0F);
            }
            func_73733_a(cx - backpackHalf, cy - backpackHalf, cx + backpackHalf, cy + backpackHalf, 0x80FFFFFF, 0x80FFFFFF);
            GL11.glPopMatrix();
            final ItemStack hoverStack = slot.func_75211_c();
            if (hoverStack != null && !CustomTooltipHelper.draw(hoverStack, mouseX, mouseY)) {
                func_74184_a(hoverStack, mouseX, mouseY);
            }
            GL11.glPopAttrib();
            break;
        }

        // This loop runs only when no backpack slot is hovered. Both loops stop at the first hit,
        // so at most one highlight and one tooltip are drawn.
        for (int i = 0; hoveredSlot == null && i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.field_75223_e <= -500) {
                continue;
            }
            int half = slotHitSize[i] / 2;
            int cx = slot.field_75223_e + 8;
            int cy = slot.field_75221_f + 8;
            if (relX < cx - half || relX >= cx + half || relY < cy - half || relY >= cy + half) {
                continue;
            }
            hoveredSlot = slot;
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glPushMatrix();
            GL11.glTranslatef(getGuiLeft(), getGuiTop(), 0.0F);
            if (invScale != 1.0F) {
                GL11.glTranslatef(180.0F, 189.0F, 0.0F);
                GL11.glScalef(invScale, invScale, 1.0F);
                GL11.glTranslatef(-180.0F, -189.0F, 0.0F);
            }
            func_73733_a(cx - half, cy - half, cx + half, cy + half, 0x80FFFFFF, 0x80FFFFFF);
            GL11.glPopMatrix();

            ItemStack hoverStack = slot.func_75211_c();
            if (hoverStack != null && !CustomTooltipHelper.draw(hoverStack, mouseX, mouseY)) {
                func_74184_a(hoverStack, mouseX, mouseY);
            }
            GL11.glPopAttrib();
            break;
        }

        // Also called with null when nothing is hovered, which clears the vanilla hovered slot.
        setVanillaHoveredSlot(hoveredSlot);

        ItemStack carried = getMc().field_71439_g.field_71071_by.func_70445_o();
        if (carried != null) {
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            RenderHelper.func_74520_c();
            // The carried stack is drawn at twice item size, centred on the unscaled mouse
            // position. zLevel is left at 0 afterwards, not at its earlier value.
            field_74196_a.field_77023_b = 200.0F;
            GL11.glPushMatrix();
            GL11.glTranslatef(mouseX, mouseY, 0.0F);
            GL11.glScalef(2.0F, 2.0F, 1.0F);

            renderItemIconClean(carried, -8, -8);
            renderStackOverlay(carried, -8, -8);
            field_74196_a.field_77023_b = 0.0F;
            GL11.glPopMatrix();
            RenderHelper.func_74518_a();
            GL11.glPopAttrib();
        }
    }

    private void setVanillaHoveredSlot(Slot hoveredSlot) {
        if (theSlotFieldFailed) {
            return;
        }
        // Backpack slots are not in the container, so vanilla is given no slot for them.
        if (hoveredSlot instanceof BackpackSlot) {
            hoveredSlot = null;
        }
        try {
            if (theSlotField == null) {
                // Uses the first Slot-typed field declared on GuiContainer.
                for (final Field field : GuiContainer.class.getDeclaredFields()) {
                    if (field.getType() == Slot.class) {
                        field.setAccessible(true);
                        theSlotField = field;
                        break;
                    }
                }
                if (theSlotField == null) {
                    theSlotFieldFailed = true;
                    return;
                }
            }
            theSlotField.set(this, hoveredSlot);
        } catch (final Exception ex) {
            theSlotFieldFailed = true;
            ex.printStackTrace();
        }
    }

    /**
     * Draws the whole bound texture stretched over a rectangle of the given size.
     * @param x the x-coordinate to draw from
     * @param y the y-coordinate to draw from
     * @param width how far to draw the texture horizontally
     * @param height how far to draw the texture vertically
     */

    private void drawCustomSizedTexturedRect(int x, int y, int width, int height) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // UV runs 0 to 1 on both axes, so the whole bound texture is stretched to width by height
        // whatever its real size.
        tessellator.func_78374_a(x         , y + height, getZLevelValue(), 0D, 1D);
        tessellator.func_78374_a(x + width , y + height, getZLevelValue(), 1D, 1D);
        tessellator.func_78374_a(x + width , y         , getZLevelValue(), 1D, 0D);
        tessellator.func_78374_a(x         , y         , getZLevelValue(), 0D, 0D);
        tessellator.func_78381_a();
    }

    /**
        Draws a rectangle at the given screen position with the given width/height, sampled only
        from the given sub-region of the texture, stretched to fit.

        @param flipVertical {@code true} to swap v0/v1 and draw the sub-region upside down
     */

    private void drawPartialTexturedRect(int x, int y, int width, int height, int texX, int texY, int texWidth, int texHeight, int textureImageWidth, int textureImageHeight) {
        drawPartialTexturedRect(x, y, width, height, texX, texY, texWidth, texHeight, textureImageWidth, textureImageHeight, false);
    }

    private void drawPartialTexturedRect(int x, int y, int width, int height, int texX, int texY, int texWidth, int texHeight, int textureImageWidth, int textureImageHeight, boolean flipVertical) {
        float u0 = (float) texX / textureImageWidth;
        float u1 = (float) (texX + texWidth) / textureImageWidth;
        // The header reads 0 to 90 of the 364px top texture, so v runs from 0 to about 0.247. A
        // middle tile reads 140 to 180, so v runs from about 0.385 to 0.495.
        float v0 = (float) texY / textureImageHeight;
        float v1 = (float) (texY + texHeight) / textureImageHeight;

        if (flipVertical) {
            float tmp = v0;
            v0 = v1;
            v1 = tmp;
        }

        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(x         , y + height, getZLevelValue(), u0, v1);
        tessellator.func_78374_a(x + width , y + height, getZLevelValue(), u1, v1);
        tessellator.func_78374_a(x + width , y         , getZLevelValue(), u1, v0);
        tessellator.func_78374_a(x         , y         , getZLevelValue(), u0, v0);
        tessellator.func_78381_a();
    }

	/**
	 * Gets the lore of an {@link ItemStack}, otherwise {@code null} if it does not exist.
	 * @param itemStack the {@link ItemStack} to check.
	 * @return the lore of an {@link ItemStack}, otherwise {@code null} if it does not exist.
	 */
	@Nullable
	public static NBTTagList getNBTLore(@Nonnull final ItemStack itemStack) {
		final NBTTagCompound nbtTagCompound = itemStack.field_77990_d;
		if (nbtTagCompound == null)
			return null;

		// Returns null when there is no tag, no display compound or no Lore entry.
		if (nbtTagCompound.func_74764_b("display")) {
			final NBTTagCompound tagCompound = nbtTagCompound.func_74775_l("display");
			if (tagCompound.func_74764_b("Lore"))
				return tagCompound.func_74761_m("Lore");
		}

		return null;
	}
}
