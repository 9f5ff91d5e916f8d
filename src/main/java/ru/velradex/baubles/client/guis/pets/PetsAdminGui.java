/*
 * Draws and drives an admin editor for pets: a scrollable list on the left, a card of the picked
 * pet's fields on the right, and the player's 36 inventory slots below, from which stacks are
 * dragged onto the card's item row or price strip. Data arrives all at once through take, which
 * replaces the pet, model and clone lists; every edit is sent out through act or
 * PetsClientNet.act, and the shown Pet objects are never modified here. Only the card opens the
 * overlays (model chooser, emblem picker, HSV color picker, description writer), and while one is
 * open it takes every left click. Layout offsets are repeated between the draw methods and the
 * click handlers, so both must change together.
 */
package ru.velradex.baubles.client.guis.pets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.velradex.baubles.client.pets.PetsClientNet;
import ru.velradex.baubles.commons.pets.Pet;
import ru.velradex.baubles.commons.pets.PetWire;

public final class PetsAdminGui extends GuiScreen {
    private static final ResourceLocation SHEET = new ResourceLocation("baubles", "textures/gui/pets.png");
    private static final int WIDE = 560;
    private static final int HIGH = 324;

    /**
     * Gap from the panel's top edge to the list and card panels; the list, the card rows and the
     * price strip are all measured from it.
     */
    private static final int PAD_TOP = 12;

    /**
     * Height of the inventory strip under the main panel; func_73866_w_ adds it to HIGH so that
     * the panel and strip together are centered vertically.
     */
    private static final int BAG_H = 84;

    private static final int BACK = -267382762;
    private static final int PANEL = -15327198;
    private static final int LINE = -14010819;
    private static final int PICKED = -14404544;
    private static final int TEXT = -2565911;
    private static final int DIM = -7628125;
    private static final int GOLD = -2636915;
    private static final int RED = -3646886;
    private static final int GREEN = -8664724;

    private static final String[] ROWS = {
            "Модель", "Имя", "Локация", "Значок", "Цвет", "Размер", "Предмет", "Описание"
    };
    /**
     * Height in pixels of one list row and one card row. The 272 px panels fit 272 / 22 = 12 list
     * rows.
     */
    private static final int ROW = 22;

    /**
     * Emblems sit side by side on the sheet, MARK texels square, starting at MARK_U, MARK_V. They
     * are drawn EMBLEM pixels square on screen.
     */
    private static final int MARKS = 8;
    private static final int MARK_U = 384;
    private static final int MARK_V = 916;
    private static final int MARK = 44;
    private static final int EMBLEM = 20;

    private static final RenderItem ITEM_RENDER = new RenderItem();

    /**
     * pets and models are read at the same index: value takes the model name for the picked pet
     * from models.get(picked).
     */
    private final List<Pet> pets = new ArrayList<Pet>();
    private final List<String> models = new ArrayList<String>();
    private final List<String> clones = new ArrayList<String>();

    private int left;
    private int top;

    /**
     * Index into pets of the pet shown on the card. pet() treats any index outside the list as no
     * pet.
     */
    private int picked;
    /**
     * Index of the first pet shown in the list. Wheel input may push it out of range; list clamps
     * it on every frame before it is used.
     */
    private int scroll;

    /**
     * Card row being edited as text, or -1. Only rows 1 and 2 are ever set, through the last
     * branch of row, so apply only handles those two.
     */
    private int typing = -1;
    /**
     * Shared by the new-pet name, the card text edit and the hex field of the color picker. Each
     * entry point clears or prefills it before use.
     */
    private String buffer = "";
    private boolean adding;

    /**
     * Inventory slot of the stack being dragged, or -1. bag skips drawing that slot so the stack
     * appears only under the cursor.
     */
    private int dragFrom = -1;

    private boolean choosing;
    private String search = "";
    private int chooseScroll;

    private boolean marking;

    private boolean painting;
    /**
     * Picker state as HSV, each in 0..1. paintAt keeps hue below 1 so its marker stays on the 180
     * px bar.
     */
    private float hue;
    private float sat = 1F;
    private float val = 1F;
    private boolean paintTyping;
    /**
     * Which picker control the held mouse button is dragging: 0 for none, 1 for the hue bar, 2 for
     * the saturation/value square.
     */
    private int paintDrag;

    private boolean writing;
    private final Editor editor = new Editor();

    /**
     * Returns the screen shown now when it is a PetsAdminGui, otherwise null, including when no
     * Minecraft instance exists yet.
     */
    public static PetsAdminGui open() {
        final Minecraft mc = Minecraft.func_71410_x();
        return mc != null && mc.field_71462_r instanceof PetsAdminGui
                ? (PetsAdminGui) mc.field_71462_r : null;
    }

    /**
     * Keeps the selection across refreshes by id: the id of the picked pet is read before the
     * lists are cleared, then searched for in the new list. With no earlier pet, or an id that is
     * gone, picked falls back to 0; with duplicate ids the last match wins. Every overlay and text
     * edit is closed, because their buffers and indexes may no longer fit the new data.
     */
    public void take(final List<Pet> list, final List<String> modelNames, final List<String> cloneNames) {
        final Pet pet = pet();
        final String id = pet == null ? null : pet.id;
        pets.clear();
        models.clear();
        clones.clear();
        pets.addAll(list);
        models.addAll(modelNames);
        clones.addAll(cloneNames);
        picked = 0;
        for (int i = 0; i < pets.size(); i++)
            if (pets.get(i).id.equals(id)) picked = i;
        typing = -1;
        adding = false;
        choosing = false;
        marking = false;
        painting = false;
        paintTyping = false;
        writing = false;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        left = (field_73880_f - WIDE) / 2;
        // Centers the panel plus the inventory strip: with a 480 px high screen, top = (480 - 324
        // - 84) / 2 = 36.
        top = (field_73881_g - HIGH - BAG_H) / 2;
    }

    @Override
    public void func_73874_b() {
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    public void func_73863_a(final int mouseX, final int mouseY, final float partial) {
        // Draw order sets the stacking: panels and bag first, then whichever overlay is open, and
        // the dragged stack last so it is above everything.
        func_73873_v_();
        Draw.rounded(left, top, WIDE, HIGH, BACK, 6);
        list(mouseX, mouseY);
        card(mouseX, mouseY);
        button(left + 14, top + HIGH - 28, 92, 18, "Новый питомец", mouseX, mouseY, GOLD);
        if (pet() != null) button(left + 112, top + HIGH - 28, 58, 18, "Удалить", mouseX, mouseY, RED);
        if (adding)
            field_73886_k.func_78261_a("Имя нового: " + buffer + "_", left + 180, top + HIGH - 24, GOLD);
        bag(mouseX, mouseY);
        if (choosing) chooser(mouseX, mouseY);
        if (marking) marks(mouseX, mouseY);
        if (painting) paints(mouseX, mouseY);
        if (writing) writer(mouseX, mouseY);
        dragged(mouseX, mouseY);
    }

    private void list(final int mouseX, final int mouseY) {
        final int x = left + 12;
        final int y = top + PAD_TOP;
        final int w = 158;
        final int h = 272;
        Draw.rounded(x, y, w, h, PANEL, 4);
        final int visible = h / ROW;
        // Clamps scroll so the last page stays full: 15 pets and 12 visible rows allow scroll
        // 0..3; with fewer pets than rows it is pinned at 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, pets.size() - visible)));
        for (int i = 0; i < visible && i + scroll < pets.size(); i++) {
            final Pet pet = pets.get(i + scroll);
            final int ry = y + i * ROW;
            final boolean current = i + scroll == picked;
            final boolean hover = over(mouseX, mouseY, x, ry, w, ROW);
            if (current || hover)
                Draw.rounded(x + 2, ry + 1, w - 4, ROW - 2, current ? PICKED : LINE, 3);
            // The name is drawn with its & and § code pairs removed and cut to 24 characters, in
            // the pet's own color with full alpha added.
            field_73886_k.func_78276_b(cut(clean(pet.name), 24), x + 8, ry + 7, pet.color | 0xFF000000);
        }
        if (pets.isEmpty())
            field_73886_k.func_78276_b("Пусто", x + 8, y + 8, DIM);
    }

    private void card(final int mouseX, final int mouseY) {
        final int x = left + 180;
        final int y = top + PAD_TOP;
        // Card width is the panel width minus the list column and right margin: 560 - 180 - 12 =
        // 368.
        final int w = WIDE - (x - left) - 12;
        final int h = 272;
        Draw.rounded(x, y, w, h, PANEL, 4);
        final Pet pet = pet();
        if (pet == null) {
            field_73886_k.func_78276_b("Выберите питомца слева", x + 10, y + 10, DIM);
            return;
        }
        for (int row = 0; row < ROWS.length; row++) {
            final int ry = y + 8 + row * ROW;
            if (over(mouseX, mouseY, x + 6, ry, w - 12, ROW - 2))
                Draw.rounded(x + 6, ry, w - 12, ROW - 2, LINE, 3);
            field_73886_k.func_78276_b(ROWS[row] + ":", x + 12, ry + 6, DIM);
            // Rows 3, 4 and 6 draw their own widgets and never call value; the remaining rows show
            // either the live edit buffer with a cursor or the stored value.
            if (row == 3) {
                emblem(pet.icon, x + 86, ry + 1, EMBLEM);
                field_73886_k.func_78276_b("выбрать", x + 112, ry + 6, GOLD);
            } else if (row == 4) {
                Draw.rounded(x + 86, ry + 4, 26, 12, pet.color | 0xFF000000, 2);
                field_73886_k.func_78276_b(hex(pet.color), x + 118, ry + 6, TEXT);
            } else if (row == 6) {
                item(pet.item, x + 86, ry + 2);
                field_73886_k.func_78276_b(cut(clean(Pet.name(pet.item)), 20), x + 106, ry + 6, TEXT);
                if (pet.item != null)
                    field_73886_k.func_78276_b("убрать", x + w - 40, ry + 6, RED);
            } else {
                final String value = typing == row ? buffer + "_" : value(pet, row);
                field_73886_k.func_78276_b(cut(value, 34), x + 86, ry + 6,
                        typing == row ? GOLD : TEXT);
                if (row == 0)
                    field_73886_k.func_78276_b("список", x + w - 40, ry + 6, GOLD);
                else if (row == 5) {
                    field_73886_k.func_78276_b("<", x + w - 34, ry + 6, GOLD);
                    field_73886_k.func_78276_b(">", x + w - 18, ry + 6, GOLD);
                } else if (row == 7) {
                    field_73886_k.func_78276_b("править", x + w - 42, ry + 6, GOLD);
                }
            }
        }
        // The price strip starts under the eighth row: 8 + 8 * 22 + 6 = 190 px below the panel
        // top. The release handler tests the same box.
        final int py = y + 8 + ROWS.length * ROW + 6;
        final boolean dragging = dragFrom >= 0;
        // While a stack is held the price strip lights up to show it accepts drops.
        Draw.rounded(x + 6, py - 4, w - 12, 26, dragging ? LINE : PANEL, 3);
        field_73886_k.func_78276_b("Цена:", x + 12, py + 6, dragging ? GREEN : DIM);
        // At most 7 price items fit at 22 px spacing. The red tint on hover marks that clicking
        // sends ACT_PRICE_DROP with that position.
        for (int i = 0; i < pet.price.size() && i < 7; i++) {
            final int ix = x + 52 + i * 22;
            item(pet.price.get(i), ix, py);
            if (over(mouseX, mouseY, ix, py, 16, 16))
                Draw.rect(ix, py, 16, 16, 0x60FF5555);
        }
    }

    private void bag(final int mouseX, final int mouseY) {
        // 199 = (560 - 9 * 18) / 2, so the 9-column grid is centered in the panel; grab uses the
        // same origin.
        final int x = left + 199;
        final int y = top + HIGH + 16;
        Draw.rounded(left, top + HIGH + 6, WIDE, BAG_H - 6, BACK, 6);
        for (int i = 0; i < 36; i++) {
            final int slot = spot(i);
            final int sx = x + (i % 9) * 18;
            final int sy = y + (i / 9) * 18;
            final boolean hover = over(mouseX, mouseY, sx, sy, 18, 18);
            Draw.rounded(sx, sy, 17, 17, hover ? LINE : PANEL, 2);
            if (slot != dragFrom)
                item(mine(slot), sx + 1, sy + 1);
        }
    }

    /**
     * Clears a drag whose slot has emptied meanwhile. The depth shift draws the stack in front of
     * the items, which render at zLevel 100 with depth testing.
     */
    private void dragged(final int mouseX, final int mouseY) {
        if (dragFrom < 0) return;
        final ItemStack stack = mine(dragFrom);
        if (stack == null) {
            dragFrom = -1;
            return;
        }
        GL11.glPushMatrix();
        GL11.glTranslatef(0, 0, 200);
        item(stack, mouseX - 8, mouseY - 8);
        GL11.glPopMatrix();
    }

    // Grid cell to inventory slot: the three main rows first, the hotbar last.
    private int spot(final int i) {
        // Example: cells 0..26 map to slots 9..35 and cell 27 maps to slot 0, so the hotbar is
        // shown as the bottom row.
        return i < 27 ? i + 9 : i - 27;
    }

    /**
     * Yields null when there is no player or for a negative slot, so mine(dragFrom) is null when
     * nothing is dragged.
     */
    private ItemStack mine(final int slot) {
        return field_73882_e.field_71439_g != null && slot >= 0
                ? field_73882_e.field_71439_g.field_71071_by.func_70301_a(slot) : null;
    }

    private void chooser(final int mouseX, final int mouseY) {
        final int x = left + 120;
        final int y = top + 60;
        final int w = 320;
        final int h = 220;
        Draw.rounded(x, y, w, h, BACK, 5);
        field_73886_k.func_78276_b("Модель из клонера - наберите, чтобы отобрать:", x + 10, y + 8, DIM);
        Draw.rounded(x + 10, y + 20, w - 20, 16, PANEL, 3);
        field_73886_k.func_78276_b(search + "_", x + 14, y + 24, GOLD);
        final List<String> found = found();
        // Fits (220 - 46) / 14 = 12 result rows; chooseScroll is clamped against the filtered
        // list, which shrinks as the search grows.
        final int rows = (h - 46) / 14;
        chooseScroll = Math.max(0, Math.min(chooseScroll, Math.max(0, found.size() - rows)));
        for (int i = 0; i < rows && i + chooseScroll < found.size(); i++) {
            final String name = found.get(i + chooseScroll);
            final int ry = y + 42 + i * 14;
            if (over(mouseX, mouseY, x + 10, ry, w - 20, 14))
                Draw.rounded(x + 10, ry, w - 20, 13, LINE, 2);
            field_73886_k.func_78276_b(cut(name, 46), x + 14, ry + 3, TEXT);
        }
        if (found.isEmpty())
            field_73886_k.func_78276_b("Ничего не нашлось", x + 14, y + 46, DIM);
    }

    /**
     * Case-insensitive substring filter over clones that keeps their order; an empty search
     * returns every clone.
     */
    private java.util.List<String> found() {
        final java.util.List<String> list = new ArrayList<String>();
        final String needle = search.toLowerCase();
        for (int i = 0; i < clones.size(); i++)
            if (needle.length() == 0 || clones.get(i).toLowerCase().contains(needle))
                list.add(clones.get(i));
        return list;
    }

    private void marks(final int mouseX, final int mouseY) {
        // Eight emblems at 26 px spacing plus margins gives 222 px, centered in the panel.
        final int w = MARKS * 26 + 14;
        final int x = left + (WIDE - w) / 2;
        final int y = top + 120;
        Draw.rounded(x, y, w, EMBLEM + 28, BACK, 5);
        field_73886_k.func_78276_b("Значок локации:", x + 8, y + 6, DIM);
        for (int i = 0; i < MARKS; i++) {
            final int ex = x + 8 + i * 26;
            final int ey = y + 18;
            if (over(mouseX, mouseY, ex, ey, EMBLEM, EMBLEM))
                Draw.rounded(ex - 2, ey - 2, EMBLEM + 4, EMBLEM + 4, LINE, 3);
            emblem(i, ex, ey, EMBLEM);
        }
    }

    /**
     * paintX, paintY, writeX and writeY give the overlay origins shared by the draw and click
     * code, so hit boxes move with the drawing.
     */
    private int paintX() {
        return left + 180;
    }

    private int paintY() {
        return top + 90;
    }

    private void paints(final int mouseX, final int mouseY) {
        final int x = paintX();
        final int y = paintY();
        final int w = 200;
        final int h = 190;
        Draw.rounded(x, y, w, h, BACK, 5);
        field_73886_k.func_78276_b("Цвет карточки", x + 10, y + 8, DIM);
        for (int i = 0; i < 180; i++)
            Draw.rect(x + 10 + i, y + 22, 1, 14, 0xFF000000 | rgb(i / 180f, 1, 1));
        Draw.rect(x + 9 + (int) (hue * 180f), y + 20, 3, 18, -1);
        for (int i = 0; i < 120; i++)
            for (int j = 0; j < 96; j += 2)
                Draw.rect(x + 10 + i, y + 44 + j, 1, 2, 0xFF000000 | rgb(hue, i / 120f, 1 - j / 96f));
        Draw.rect(x + 9 + (int) (sat * 120f), y + 43 + (int) ((1 - val) * 96f), 3, 3, -1);
        final int made = made();
        Draw.rounded(x + w - 60, y + 44, 50, 40, 0xFF000000 | made, 3);
        Draw.rounded(x + 10, y + 148, w - 80, 16, PANEL, 3);
        field_73886_k.func_78276_b(paintTyping ? buffer + "_" : hex(made),
                x + 14, y + 152, paintTyping ? GOLD : TEXT);
        button(x + w - 62, y + 148, 52, 16, "Готово", mouseX, mouseY, GREEN);
    }

    private int made() {
        return rgb(hue, sat, val);
    }

    /**
     * Converts HSV in 0..1 to packed 0xRRGGBB by picking one of six hue sectors. Example h = 0.5,
     * s = 1, v = 1: c = 1, x = 1 * (1 - |3 % 2 - 1|) = 1, sector 3 gives r = 0, g = 1, b = 1, so
     * the result is 0x00FFFF. The final % 6 folds h = 1 back into sector 0.
     */
    private static int rgb(final float h, final float s, final float v) {
        final float c = v * s;
        final float x = c * (1 - Math.abs((h * 6) % 2 - 1));
        final float m = v - c;
        float r, g, b;
        final int sector = (int) (h * 6) % 6;
        if (sector == 0) {
            r = c;
            g = x;
            b = 0;
        } else if (sector == 1) {
            r = x;
            g = c;
            b = 0;
        } else if (sector == 2) {
            r = 0;
            g = c;
            b = x;
        } else if (sector == 3) {
            r = 0;
            g = x;
            b = c;
        } else if (sector == 4) {
            r = x;
            g = 0;
            b = c;
        } else {
            r = c;
            g = 0;
            b = x;
        }
        return (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }

    /**
     * Inverse of rgb, writing straight into the picker state. Example 0x00FFFF: max = 1, min = 0,
     * so val = 1, sat = 1, and max equals g, giving hue = (1 + 2) / 6 = 0.5. Grays (d = 0) get hue
     * 0, and black gets sat 0 to avoid dividing by zero.
     */
    private void unrgb(final int rgb) {
        final float r = ((rgb >> 16) & 0xFF) / 255f;
        final float g = ((rgb >> 8) & 0xFF) / 255f;
        final float b = (rgb & 0xFF) / 255f;
        final float max = Math.max(r, Math.max(g, b));
        final float min = Math.min(r, Math.min(g, b));
        final float d = max - min;
        val = max;
        sat = max == 0 ? 0 : d / max;
        if (d == 0) hue = 0;
        else if (max == r) hue = (((g - b) / d) % 6 + 6) % 6 / 6f;
        else if (max == g) hue = ((b - r) / d + 2) / 6f;
        else hue = ((r - g) / d + 4) / 6f;
    }

    private int writeX() {
        return left + 80;
    }

    private int writeY() {
        return top + 60;
    }

    private void writer(final int mouseX, final int mouseY) {
        final int x = writeX();
        final int y = writeY();
        final int w = 400;
        final int h = 230;
        Draw.rounded(x, y, w, h, BACK, 5);
        field_73886_k.func_78276_b("Описание: Enter - новая строка, цвета амперсандом",
                x + 10, y + 8, DIM);
        Draw.rounded(x + 10, y + 22, w - 20, h - 58, PANEL, 3);
        // The Editor owns the text, cursor and scroll; this screen only frames it and forwards
        // clicks, keys and wheel turns.
        editor.draw(field_73886_k, x + 10, y + 22, w - 20, h - 58, TEXT, GOLD);
        field_73886_k.func_78276_b(editor.rows() + " стр.", x + w - 52, y + 8, DIM);
        button(x + 10, y + h - 26, 66, 18, "Готово", mouseX, mouseY, GREEN);
        field_73886_k.func_78276_b("Esc - не сохранять", x + 10 + 76, y + h - 21, DIM);
    }

    private String value(final Pet pet, final int row) {
        switch (row) {
            case 0:
                // If models is shorter than pets, the model is shown as unset instead of failing.
                // A name absent from clones gets a suffix after it.
                final String model = models.size() > picked ? models.get(picked) : "";
                return model.length() == 0 ? "не задана"
                        : model + (clones.contains(model) ? "" : " (нет в клонере)");
            case 1:
                return pet.name;
            case 2:
                return pet.location;
            case 4:
                return hex(pet.color);
            case 5:
                return String.valueOf(pet.scale);
            default:
                // Row 7 and any other row not listed fall to the one-line form of the description.
                return pet.descLine();
        }
    }

    @Override
    protected void func_73864_a(final int mouseX, final int mouseY, final int button) {
        // Only the left button is handled. An open overlay takes the click and returns, so the
        // card cannot be edited behind it.
        if (button != 0) return;
        if (choosing) {
            chose(mouseX, mouseY);
            return;
        }
        if (marking) {
            marked(mouseX, mouseY);
            return;
        }
        if (painting) {
            painted(mouseX, mouseY);
            return;
        }
        if (writing) {
            wrote(mouseX, mouseY);
            return;
        }
        // The bag is tested first; grab reports any hit on a cell, even an empty one, so such
        // clicks never reach the list or card.
        if (grab(mouseX, mouseY)) return;
        final int lx = left + 12;
        final int ly = top + PAD_TOP;
        final int visible = 272 / ROW;
        for (int i = 0; i < visible && i + scroll < pets.size(); i++)
            if (over(mouseX, mouseY, lx, ly + i * ROW, 158, ROW)) {
                picked = i + scroll;
                typing = -1;
                return;
            }
        if (over(mouseX, mouseY, left + 14, top + HIGH - 28, 92, 18)) {
            adding = true;
            typing = -1;
            buffer = "";
            return;
        }
        final Pet pet = pet();
        if (pet == null) return;
        if (over(mouseX, mouseY, left + 112, top + HIGH - 28, 58, 18)) {
            // Sends the delete with an empty value; the card keeps showing the pet until take
            // brings a new list.
            act(PetWire.ACT_DROP, "");
            return;
        }
        final int cx = left + 180;
        final int cy = top + PAD_TOP;
        final int cw = WIDE - (cx - left) - 12;
        for (int row = 0; row < ROWS.length; row++) {
            final int ry = cy + 8 + row * ROW;
            if (over(mouseX, mouseY, cx + 6, ry, cw - 12, ROW - 2)) {
                row(pet, row, mouseX, cx, cw);
                return;
            }
        }
        final int py = cy + 8 + ROWS.length * ROW + 6;
        for (int i = 0; i < pet.price.size() && i < 7; i++)
            if (over(mouseX, mouseY, cx + 52 + i * 22, py, 16, 16)) {
                // The index sent is the position on screen, which equals the list index because
                // only the first seven prices are drawn.
                act(PetWire.ACT_PRICE_DROP, String.valueOf(i));
                return;
            }
    }

    /**
     * Maps a clicked card row to its action: rows 0, 3, 4 and 7 open an overlay, 5 and 6 send a
     * change at once, and 1 and 2 start a text edit prefilled with the current value.
     */
    private void row(final Pet pet, final int row, final int mouseX, final int cx, final int cw) {
        if (row == 0) {
            choosing = true;
            search = "";
            chooseScroll = 0;
            typing = -1;
        } else if (row == 3) {
            marking = true;
            typing = -1;
        } else if (row == 4) {
            painting = true;
            paintTyping = false;
            typing = -1;
            // Loads the pet's color into the HSV fields so the picker opens on it.
            unrgb(pet.color);
        } else if (row == 5) {
            // Steps the scale by 0.05 and rounds to two decimals: 1.0 clicked on the left half
            // becomes Math.round(95f) / 100 = 0.95.
            final float scale = Math.round((pet.scale + (mouseX < cx + cw - 20 ? -0.05f : 0.05f)) * 100f) / 100f;
            act(PetWire.ACT_SCALE, String.valueOf(scale));
        } else if (row == 6) {
            // Clicking the item row only clears an existing item; a new item is set by dropping a
            // stack on the row.
            if (pet.item != null) act(PetWire.ACT_ITEM, "");
        } else if (row == 7) {
            writing = true;
            editor.take(pet.desc);
        } else {
            typing = row;
            adding = false;
            buffer = value(pet, row);
        }
    }

    private boolean grab(final int mouseX, final int mouseY) {
        final int x = left + 199;
        final int y = top + HIGH + 16;
        for (int i = 0; i < 36; i++)
            if (over(mouseX, mouseY, x + (i % 9) * 18, y + (i / 9) * 18, 18, 18)) {
                final int slot = spot(i);
                // An empty cell is still consumed but starts no drag.
                if (mine(slot) != null) dragFrom = slot;
                return true;
            }
        return false;
    }

    @Override
    protected void func_73879_b(final int mouseX, final int mouseY, final int button) {
        paintDrag = 0;
        if (dragFrom < 0) return;
        final int from = dragFrom;
        dragFrom = -1;
        if (pet() == null) return;
        final int cx = left + 180;
        final int cy = top + PAD_TOP;
        final int cw = WIDE - (cx - left) - 12;
        // The item row is card row 6, at 8 + 6 * 22 px below the panel top, the same place card
        // draws it.
        final int itemY = cy + 8 + 6 * ROW;
        final int priceY = cy + 8 + ROWS.length * ROW + 6;
        if (over(mouseX, mouseY, cx + 6, itemY, cw - 12, ROW - 2)) {
            act(PetWire.ACT_ITEM, String.valueOf(from));
            return;
        }
        if (over(mouseX, mouseY, cx + 6, priceY - 4, cw - 12, 26))
        {
            act(PetWire.ACT_PRICE_ADD, String.valueOf(from));
        }
    }

    private void chose(final int mouseX, final int mouseY) {
        final int x = left + 120;
        final int y = top + 60;
        final int w = 320;
        final int h = 220;
        // A click outside the chooser closes it; a click inside that misses a result leaves it
        // open.
        if (!over(mouseX, mouseY, x, y, w, h)) {
            choosing = false;
            return;
        }
        final List<String> found = found();
        final int rows = (h - 46) / 14;
        // A wheel turn handled before this click has not been clamped by a frame yet.
        chooseScroll = Math.max(0, Math.min(chooseScroll, Math.max(0, found.size() - rows)));
        for (int i = 0; i < rows && i + chooseScroll < found.size(); i++)
            if (over(mouseX, mouseY, x + 10, y + 42 + i * 14, w - 20, 14)) {
                act(PetWire.ACT_MODEL, found.get(i + chooseScroll));
                choosing = false;
                return;
            }
    }

    /**
     * Any click closes the emblem picker; one on an emblem first sends that emblem's index.
     */
    private void marked(final int mouseX, final int mouseY) {
        final int w = MARKS * 26 + 14;
        final int x = left + (WIDE - w) / 2;
        final int y = top + 120;
        for (int i = 0; i < MARKS; i++)
            if (over(mouseX, mouseY, x + 8 + i * 26, y + 18, EMBLEM, EMBLEM)) {
                act(PetWire.ACT_ICON, String.valueOf(i));
                marking = false;
                return;
            }
        marking = false;
    }

    /**
     * Handles the picker's five areas: the hue bar and color square start a drag, the hex field
     * starts typing prefilled with the current color, Done sends it and closes, and a click
     * outside closes without sending. Other clicks inside the panel do nothing.
     */
    private void painted(final int mouseX, final int mouseY) {
        final int x = paintX();
        final int y = paintY();
        if (over(mouseX, mouseY, x + 10, y + 22, 180, 14))
        {
            paintDrag = 1;
            paintAt(mouseX, mouseY);
        } else if (over(mouseX, mouseY, x + 10, y + 44, 120, 96))
        {
            paintDrag = 2;
            paintAt(mouseX, mouseY);
        } else if (over(mouseX, mouseY, x + 10, y + 148, 120, 16))
        {
            paintTyping = true;
            buffer = hex(made());
        } else if (over(mouseX, mouseY, x + 138, y + 148, 52, 16))
        {
            act(PetWire.ACT_COLOR, String.valueOf(made()));
            painting = false;
            paintTyping = false;
        } else if (!over(mouseX, mouseY, x, y, 200, 190))
        {
            painting = false;
            paintTyping = false;
        }
    }

    /**
     * Maps the pointer to HSV with clamping, so dragging past the edges pins the value. Example:
     * 90 px into the hue bar gives hue 0.5. Moving a control cancels hex typing.
     */
    private void paintAt(final int mouseX, final int mouseY) {
        final int x = paintX();
        final int y = paintY();
        if (paintDrag == 1) {
            hue = Math.max(0, Math.min(0.999f, (mouseX - x - 10) / 180f));
        } else if (paintDrag == 2) {
            sat = Math.max(0, Math.min(1, (mouseX - x - 10) / 120f));
            val = Math.max(0, Math.min(1, 1 - (mouseY - y - 44) / 96f));
        }
        paintTyping = false;
    }

    @Override
    protected void func_85041_a(final int mouseX, final int mouseY, final int button, final long time) {
        // Keeps the picker following the pointer while the button is held after a press on the bar
        // or square.
        if (painting && paintDrag != 0) paintAt(mouseX, mouseY);
    }

    private void wrote(final int mouseX, final int mouseY) {
        final int x = writeX();
        final int y = writeY();
        final int w = 400;
        final int h = 230;
        // Done sends the joined text and closes; a click outside the overlay closes it without
        // sending.
        if (over(mouseX, mouseY, x + 10, y + h - 26, 66, 18)) {
            act(PetWire.ACT_DESC, joined());
            writing = false;
            return;
        }
        if (over(mouseX, mouseY, x + 10, y + 22, w - 20, h - 58)) {
            editor.click(field_73886_k, x + 10, y + 22, mouseX, mouseY);
            return;
        }
        if (!over(mouseX, mouseY, x, y, w, h)) writing = false;
    }

    /**
     * Joins the editor lines with '|': lines "a" and "b" become "a|b"; a single empty line gives
     * an empty string.
     */
    private String joined() {
        final java.util.List<String> lines = editor.lines();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) sb.append('|');
            sb.append(lines.get(i));
        }
        return sb.toString();
    }

    @Override
    public void func_73867_d() {
        super.func_73867_d();
        // A positive wheel delta scrolls up by one row. The new offset is clamped only when the
        // matching list is next drawn.
        final int wheel = Mouse.getEventDWheel();
        if (wheel == 0) return;
        if (choosing)
            chooseScroll += wheel > 0 ? -1 : 1;
        else if (writing)
            editor.wheel(wheel > 0 ? -1 : 1, 13);
        else
            scroll += wheel > 0 ? -1 : 1;
    }

    /**
     * Escape first closes every overlay and edit at once, and it closes the screen only when none
     * is open.
     */
    @Override
    protected void func_73869_a(final char c, final int key) {
        if (key == Keyboard.KEY_ESCAPE) {
            if (choosing || marking || painting || writing || typing >= 0 || adding) {
                choosing = false;
                marking = false;
                painting = false;
                paintTyping = false;
                writing = false;
                typing = -1;
                adding = false;
            } else
                field_73882_e.func_71373_a(null);
            return;
        }
        if (choosing) {
            // The search takes printable characters only, capped at 40, and each added character
            // scrolls back to the first result.
            if (key == Keyboard.KEY_BACK) {
                if (search.length() > 0) search = search.substring(0, search.length() - 1);
            } else if (c >= 32 && search.length() < 40) {
                search = search + c;
                chooseScroll = 0;
            }
            return;
        }
        if (writing) {
            editor.key(c, key);
            return;
        }
        // Hex typing is applied only on Enter, by parsing the buffer into the HSV fields; Done
        // still has to be clicked to send it.
        if (painting && paintTyping) {
            if (key == Keyboard.KEY_RETURN) {
                unrgb(tint(buffer));
                paintTyping = false;
            } else if (key == Keyboard.KEY_BACK) {
                if (buffer.length() > 0) buffer = buffer.substring(0, buffer.length() - 1);
            } else if (c >= 32 && buffer.length() < 12)
                buffer = buffer + c;
            return;
        }
        // Keys are ignored unless a card field or the new-pet name is being typed.
        if (typing < 0 && !adding) return;
        if (key == Keyboard.KEY_RETURN) {
            apply();
            return;
        }
        if (key == Keyboard.KEY_BACK) {
            if (buffer.length() > 0) buffer = buffer.substring(0, buffer.length() - 1);
            return;
        }
        if (c >= 32 && buffer.length() < 200)
            buffer = buffer + c;
    }

    /**
     * A new pet goes through PetsClientNet.act with an empty pet id, because act needs a picked
     * pet. The name is trimmed and lowercased, so " Rex " is sent as "rex"; a blank name sends
     * nothing. State is reset before sending in both branches.
     */
    private void apply() {
        if (adding) {
            final String id = buffer.trim().toLowerCase();
            adding = false;
            buffer = "";
            if (id.length() > 0)
                PetsClientNet.act(PetWire.ACT_NEW, "", id);
            return;
        }
        final int row = typing;
        typing = -1;
        final String value = buffer;
        buffer = "";
        if (row == 1) act(PetWire.ACT_NAME, value);
        else if (row == 2) act(PetWire.ACT_LOCATION, value);
    }

    /**
     * Accepts "0x" or "#" hex and plain decimal. Hex goes through Long so eight-digit values parse
     * before being cut to int; unrgb then uses only the low 24 bits. Example "#FF8000" gives
     * 16744448. Text that fails to parse falls back to the pet's color, or to a fixed default when
     * there is no pet.
     */
    private int tint(final String text) {
        final String s = text.trim();
        try {
            if (s.startsWith("0x") || s.startsWith("0X")) return (int) Long.parseLong(s.substring(2), 16);
            if (s.startsWith("#")) return (int) Long.parseLong(s.substring(1), 16);
            return Integer.parseInt(s);
        } catch (final NumberFormatException e) {
            final Pet pet = pet();
            return pet == null ? 0xC8B4FA : pet.color;
        }
    }

    /**
     * Drops the alpha byte and pads to six digits: 0xFF becomes "#0000FF".
     */
    private String hex(final int rgb) {
        String s = Integer.toHexString(rgb & 0xFFFFFF).toUpperCase();
        while (s.length() < 6) s = "0" + s;
        return "#" + s;
    }

    /**
     * Every field edit is sent under the picked pet's id; with no pet it does nothing.
     */
    private void act(final int act, final String value) {
        final Pet pet = pet();
        if (pet != null) PetsClientNet.act(act, pet.id, value);
    }

    private Pet pet() {
        return picked >= 0 && picked < pets.size() ? pets.get(picked) : null;
    }

    private void button(final int x, final int y, final int w, final int h, final String label,
                        final int mouseX, final int mouseY, final int color) {
        final boolean hover = over(mouseX, mouseY, x, y, w, h);
        Draw.rounded(x, y, w, h, hover ? LINE : PANEL, 3);
        // The label is cut to about one character per 5 px of width.
        field_73886_k.func_78276_b(cut(label, w / 5), x + 5, y + 5, hover ? color : DIM);
    }

    private void emblem(final int index, final int x, final int y, final int size) {
        field_73882_e.func_110434_K().func_110577_a(SHEET);
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Texel size of the 1280x1024 sheet.
        final float fu = 1f / 1280f;
        final float fv = 1f / 1024f;
        // Negative indexes clamp to 0 and ones past the last wrap around; index 2 gives u = 384 +
        // 2 * 44 = 472.
        final int u = MARK_U + (Math.max(0, index) % MARKS) * MARK;
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u * fu, MARK_V * fv);
        GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(u * fu, (MARK_V + MARK) * fv);
        GL11.glVertex2f(x, y + size);
        GL11.glTexCoord2f((u + MARK) * fu, (MARK_V + MARK) * fv);
        GL11.glVertex2f(x + size, y + size);
        GL11.glTexCoord2f((u + MARK) * fu, MARK_V * fv);
        GL11.glVertex2f(x + size, y);
        GL11.glEnd();
    }

    private void item(final ItemStack stack, final int x, final int y) {
        if (stack == null) return;
        // Pushes all GL attributes and sets depth and item lighting for the 3D item, then restores
        // them. Lighting and depth are switched off again afterwards so the flat rects and text
        // drawn later are not shaded or hidden.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        RenderHelper.func_74520_c();
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        // Raises the item's z level only for these two calls and then puts it back to 0.
        ITEM_RENDER.field_77023_b = 100F;
        ITEM_RENDER.func_82406_b(field_73886_k, field_73882_e.func_110434_K(), stack, x, y);
        ITEM_RENDER.func_77021_b(field_73886_k, field_73882_e.func_110434_K(), stack, x, y);
        ITEM_RENDER.field_77023_b = 0F;
        RenderHelper.func_74518_a();
        GL11.glPopAttrib();
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(1, 1, 1, 1);
    }

    private boolean over(final int mouseX, final int mouseY, final int x, final int y,
                         final int w, final int h) {
        // The box is half-open: a point on the right or bottom edge is outside, so adjacent cells
        // never both match.
        return mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    private String cut(final String s, final int max) {
        // Cuts by character count, not pixel width.
        return s.length() <= max ? s : s.substring(0, max);
    }

    /**
     * Removes each & or § together with the character after it: "&aRex" becomes "Rex". A lone
     * marker at the very end is kept.
     */
    private String clean(final String s) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if ((c == '&' || c == '§') && i + 1 < s.length()) {
                i++;
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

}
