/*
 * Shows a pet shop screen on a 1280 by 760 canvas, with a scrollable three-column grid of pet
 * cards, a detail panel for the picked pet, the player's own model, a sort and location-filter
 * menu, and a purchase confirmation dialog. take() fills three parallel lists (pets, owned,
 * afford) that share indexes, and rebuild() derives view, the indexes of pets passing the location
 * filter, in card order. picked always indexes pets, not view, so it survives filtering. paint()
 * draws layer by layer, menu and dialog last, and mouse clicks are routed modally: an open dialog
 * takes all clicks, then an open menu, then the normal controls.
 */
package ru.velradex.baubles.client.guis.pets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.velradex.baubles.client.guis.canvas.Canvas;
import ru.velradex.baubles.client.guis.canvas.CanvasScale;
import ru.velradex.baubles.client.pets.PetsClient;
import ru.velradex.baubles.client.pets.PetsClientNet;
import ru.velradex.baubles.commons.pets.Pet;

public final class PetsGui extends Canvas {

    private static final ResourceLocation SHEET = new ResourceLocation("baubles", "textures/gui/pets.png");
    private static final ResourceLocation ASK = new ResourceLocation("baubles", "textures/gui/pets_confirm.png");

    /**
     * Size of the sheet texture in texels; art() divides texture coordinates by these to get 0..1
     * values.
     */
    private static final int PAGE_W = 1280;
    private static final int PAGE_H = 1024;
    private static final int ASK_PAGE = 512;

    private static final int WIDE = 1280;
    private static final int HIGH = 760;

    /**
     * The list is exactly three cards wide (3 × 128 = 384); cards() and the click handler both
     * rely on three columns.
     */
    private static final int LIST_X = 840;
    private static final int LIST_Y = 120;
    private static final int LIST_W = 384;
    private static final int LIST_H = 608;
    private static final int CARD_W = 128;
    private static final int CARD_H = 192;

    /**
     * Card frames sit side by side on the sheet at the same v, picked by u: normal, hovered,
     * picked.
     */
    private static final int CARD_U = 0;
    private static final int CARD_OVER_U = 128;
    private static final int CARD_PICKED_U = 256;
    private static final int CARD_V = 808;

    private static final int SHADE_U = 384;
    private static final int SHADE_V = 808;
    private static final int SHADE = 108;

    private static final int MARK_U = 384;
    private static final int MARK_V = 916;
    private static final int MARK = 44;

    private static final int CLOSE_X = 1200;
    private static final int CLOSE_Y = 32;

    private static final int SORT_X = 1136;
    private static final int SORT_Y = 80;
    private static final int SORT_W = 88;
    private static final int SORT_H = 32;

    private static final int GIFT_X = 268;
    private static final int GIFT_Y = 238;

    private static final int PRICE_X = 168;
    private static final int PRICE_Y = 696;

    private static final int BUY_X = 208;
    private static final int BUY_Y = 696;
    private static final int BUY_W = 120;
    private static final int BUY_H = 32;

    private static final int DESC_X = 32;
    private static final int DESC_Y = 292;
    private static final int DESC_W = 272;
    private static final int DESC_H = 372;

    private static final int GOLD = 0xD7C38D;
    private static final int WHITE = 0xFFFFFF;

    /**
     * pets, owned and afford are parallel lists: owned.get(i) and afford.get(i) describe
     * pets.get(i). owned and afford may be empty while pets is not, so readers check their size
     * first.
     */
    private final List<Pet> pets = new ArrayList<Pet>();
    private final List<Boolean> owned = new ArrayList<Boolean>();
    private final List<Boolean> afford = new ArrayList<Boolean>();
    /**
     * Index into pets, not into view.
     */
    private int picked;
    /**
     * List scroll in canvas pixels; it is clamped on each paint, so the wheel handler may push it
     * out of range briefly.
     */
    private int scroll;
    /**
     * Location to show, compared ignoring case; null shows every pet.
     */
    private String filter;
    private final List<Integer> view = new ArrayList<Integer>();
    private int descScroll;
    private boolean sorting;
    /**
     * Id of the pet awaiting purchase confirmation; non-null means the dialog is open.
     */
    private String asking;
    /** The order chosen in the sort menu (null: the server's), kept for every list that arrives. */
    private Comparator<Pet> sorter;

    public PetsGui() {
        super(new Empty(), WIDE, HIGH);
    }

    public static PetsGui open() {
        Minecraft mc = Minecraft.func_71410_x();
        return mc != null && mc.field_71462_r instanceof PetsGui ? (PetsGui) mc.field_71462_r : null;
    }

    /**
     * Replaces all three lists wholesale. picked stays on the pet with the same id; if that pet
     * is gone, it keeps its position unless it now falls past the end.
     */
    public void take(List<Pet> list, List<Boolean> ownedFlags, List<Boolean> affordFlags) {
        // The picked pet's id is read before the lists are cleared so the same pet can be found
        // again after reordering.
        Pet pet = pet();
        String id = pet == null ? null : pet.id;
        pets.clear();
        owned.clear();
        afford.clear();
        // A permutation of indexes is sorted rather than the list itself, so the owned and afford
        // flags taken from the same positions stay aligned with their pets.
        List<Integer> at = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) at.add(i);
        if (sorter != null) Collections.sort(at, (a, b) -> sorter.compare(list.get(a), list.get(b)));
        for (int i : at) {
            pets.add(list.get(i));
            owned.add(ownedFlags.get(i));
            afford.add(affordFlags.get(i));
        }
        // Reset first so picked is valid even if the id search below finds nothing.
        if (picked >= pets.size()) {
            picked = 0;
        }
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).id.equals(id)) {
                picked = i;
            }
        }
        rebuild();
    }

    /**
     * Rebuilds view from pets and filter. If picked is filtered out it moves to the first visible
     * pet; if nothing is visible it is left unchanged, so the detail panel can still show a pet
     * absent from the grid.
     */
    private void rebuild() {
        view.clear();
        for (int i = 0; i < pets.size(); i++) {
            if (filter == null || filter.equalsIgnoreCase(pets.get(i).location)) {
                view.add(i);
            }
        }
        if (!view.contains(picked) && !view.isEmpty()) {
            picked = view.get(0);
        }
    }

    /**
     * Distinct non-empty locations in the order they first appear in pets; distinctness here is
     * case-sensitive while filtering is not. The menu rows and their click targets both come from
     * this list, so they line up.
     */
    private List<String> locations() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < pets.size(); i++) {
            String location = pets.get(i).location;
            if (location.length() > 0 && !list.contains(location)) {
                list.add(location);
            }
        }
        return list;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Called on every screen initialisation, after Canvas's own setup.
        PetsClientNet.want();
    }

    @Override
    protected void paint() {
        bind(SHEET);
        art(0, 0, WIDE, HIGH, 0, 0, WHITE, 1F);
        // Clears depth written by the background so the 3D models drawn later are not hidden
        // behind it.
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        middle("Питомцы", 640, 32, GOLD, 2F);
        text("Список питомцев", LIST_X + 4, 88, GOLD, 2F);
        close();
        sort();
        cards();
        about();
        puppet();
        if (sorting) {
            menu();
        }
        if (asking != null) {
            ask();
        }
    }

    private void close() {
        bind(SHEET);
        art(CLOSE_X, CLOSE_Y, 16, 16, 0, HIGH, WHITE, over(CLOSE_X, CLOSE_Y, 16, 16) ? 1F : 0.7F);
    }

    private void sort() {
        bind(SHEET);
        art(SORT_X, SORT_Y, SORT_W, SORT_H, 288, 776, WHITE, over(SORT_X, SORT_Y, SORT_W, SORT_H) ? 1F : 0.85F);
        art(SORT_X + 64, SORT_Y + 8, 16, 16, 16, HIGH, WHITE, 1F);
        text("Сорт.", SORT_X + 8, SORT_Y + 8, GOLD, 2F);
    }

    private void cards() {
        // Rows round up: 7 pets give (7 + 2) / 3 = 3 rows, 576 pixels, which fits in 608 so scroll
        // clamps to 0; 13 pets give 5 rows, 960 pixels, so scroll ranges 0..352.
        int rows = (view.size() + 2) / 3;
        int total = rows * CARD_H;
        scroll = Math.max(0, Math.min(scroll, Math.max(0, total - LIST_H)));
        for (int n = 0; n < view.size(); n++) {
            int index = view.get(n);
            Pet pet = pets.get(index);
            int x = LIST_X + (n % 3) * CARD_W;
            int y = LIST_Y + (n / 3) * CARD_H - scroll;
            // Cards wholly above or below the list area are skipped; partly visible ones are drawn
            // and trimmed by the scissor box.
            if (y + CARD_H < LIST_Y || y > LIST_Y + LIST_H) {
                continue;
            }
            // Hover needs the mouse over both the card and the list area, so the part of a card
            // scrolled outside the list does not light up, and no card reacts while the menu or
            // dialog is open.
            boolean hover = !sorting && asking == null && over(x, y, CARD_W, CARD_H)
                    && over(LIST_X, LIST_Y, LIST_W, LIST_H);
            clip(x, y, CARD_W, CARD_H);
            bind(SHEET);
            if (index == picked) {
                art(x, y, CARD_W, CARD_H, CARD_PICKED_U, CARD_V, pet.color, 1F);
            }
            art(x + 10, y + 10, SHADE, SHADE, SHADE_U, SHADE_V, WHITE, 1F);
            Entity entity = PetsClient.model(pet.id);
            if (entity != null) {
                // The scissor box is replaced, not nested, so it is narrowed to the shade square
                // for the model and set back to the whole card afterwards.
                clip(x + 10, y + 10, SHADE, SHADE);
                beast(entity, x + CARD_W / 2, y + 106, 76);
                clip(x, y, CARD_W, CARD_H);
            }
            bind(SHEET);
            art(x, y, CARD_W, CARD_H, hover ? CARD_OVER_U : CARD_U, CARD_V, pet.color, 1F);
            // Icons form one horizontal strip of 44-pixel squares, so icon 2 starts at u = 384 +
            // 88.
            art(x + 42, y + 99, MARK, MARK, MARK_U + pet.icon * MARK, MARK_V, WHITE, 1F);
            // cut() counts raw characters before Pet.colored runs, so any formatting codes count
            // toward the 10.
            middle(Pet.colored(cut(pet.name, 10)), x + CARD_W / 2, y + 156, pet.color, 2F);
            if (owned.size() > index && owned.get(index)) {
                middle("куплен", x + CARD_W / 2, y + 176, 0x55FF55, 1F);
            }
            unclip();
        }
        if (total > LIST_H) {
            bind(SHEET);
            // The knob moves over LIST_H - 32 pixels in proportion to scroll: with scroll 352 of
            // 352 it sits at 120 + 576 = 696 and its 32-pixel height ends exactly at the bottom of
            // the list.
            int knob = LIST_Y + scroll * (LIST_H - 32) / (total - LIST_H);
            art(LIST_X + LIST_W + 8, knob, 16, 32, 0, 776, WHITE, 1F);
        }
    }

    private void about() {
        Pet pet = pet();
        if (pet == null) {
            middle("Питомцев пока нет", 170, DESC_Y + 8, GOLD, 2F);
            return;
        }
        Entity entity = PetsClient.model(pet.id);
        if (entity != null) {
            // The model box is 142 pixels square (DESC_W - 130), starting just inside the panel.
            clip(DESC_X + 3, GIFT_Y - 155, DESC_W - 130, DESC_W - 130);
            beast(entity, 106, 205, 118);
            unclip();
        } else {
            middle("нет модели", 106, 148, 0xFF5555, 1F);
        }
        bind(SHEET);
        art(DESC_X + 164, GIFT_Y - 158, MARK, MARK, MARK_U + pet.icon * MARK, MARK_V, WHITE, 1F);
        text("Локация:", DESC_X + 164, GIFT_Y - 108, GOLD, 1F);
        text(Pet.colored(pet.location), DESC_X + 164, GIFT_Y - 96, pet.color, 1F);
        String name = Pet.colored(pet.name);
        int width = field_73882_e.field_71466_p.func_78256_a(name);
        float size = 2F;
        // The name shrinks to fit DESC_W - 44 = 228 pixels: a name 150 pixels wide at size 2 would
        // take 300, so size becomes 228 / 150 = 1.52.
        if (width * size > DESC_W - 44) {
            size = (DESC_W - 44) / (float) Math.max(1, width);
        }
        text(name, DESC_X, 244, pet.color, size);
        gift(pet);
        List<String> lines = lines(pet);
        // Each line takes 20 pixels plus an 8-pixel margin; descScroll is clamped here the same
        // way scroll is in cards().
        int height = lines.size() * 20 + 8;
        descScroll = Math.max(0, Math.min(descScroll, Math.max(0, height - DESC_H)));
        clip(DESC_X, DESC_Y, DESC_W, DESC_H);
        for (int i = 0; i < lines.size(); i++) {
            text(lines.get(i), DESC_X + 8, DESC_Y + 8 + i * 20 - descScroll, WHITE, 2F);
        }
        unclip();
        price(pet);
        buy();
    }

    /**
     * Description lines with colours applied, followed by the lore lines of the pet's gift item as
     * they are stored.
     */
    private List<String> lines(Pet pet) {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < pet.desc.size(); i++) {
            lines.add(Pet.colored(pet.desc.get(i)));
        }
        lines.addAll(lore(pet.item));
        return lines;
    }

    /**
     * Reads the string entries of the stack's display.Lore NBT list; other tag types in the list
     * are skipped and a stack without tags yields an empty list.
     */
    private static List<String> lore(ItemStack stack) {
        List<String> lines = new ArrayList<String>();
        if (stack == null || !stack.func_77942_o()) {
            return lines;
        }
        NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_74764_b("display")) {
            return lines;
        }
        NBTTagList list = tag.func_74775_l("display").func_74761_m("Lore");
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTBase base = list.func_74743_b(i);
            if (base instanceof NBTTagString) {
                lines.add(((NBTTagString) base).field_74751_a);
            }
        }
        return lines;
    }

    private void gift(Pet pet) {
        if (pet.item == null) {
            return;
        }
        // The item is drawn at twice its normal size, so its 32-pixel square is the hover area for
        // the tooltip.
        item(pet.item, GIFT_X, GIFT_Y, 2F);
        if (over(GIFT_X, GIFT_Y, 32, 32)) {
            hint(pet.item);
        }
    }

    /**
     * Builds the price tooltip, one line per cost stack as count × name.
     */
    private void tell(Pet pet) {
        List<String> lines = new ArrayList<String>();
        lines.add("Цена");
        if (pet.price.isEmpty()) {
            lines.add("даром");
        }
        for (int i = 0; i < pet.price.size(); i++) {
            ItemStack stack = pet.price.get(i);
            lines.add(stack.field_77994_a + " x " + Pet.name(stack));
        }
        words(lines);
    }

    private void price(Pet pet) {
        if (pet.price.isEmpty()) {
            middle("даром", 185, PRICE_Y + 12, 0xFF5555, 1F);
            return;
        }
        // Cycles through the cost stacks, one every 1.5 seconds: with 3 stacks at 4000 ms, 4000 /
        // 1500 = 2 and 2 % 3 picks the third stack.
        int n = (int) ((System.currentTimeMillis() / 1500L) % pet.price.size());
        item(pet.price.get(n), PRICE_X + 1, PRICE_Y + 1, 2F);
        if (pet.price.size() > 1) {
            // "+N" tells how many other stacks the price has besides the one shown.
            text("+" + (pet.price.size() - 1), PRICE_X + 2, PRICE_Y + 2, GOLD, 1F);
        }
        if (over(PRICE_X, PRICE_Y, 34, 34)) {
            tell(pet);
        }
    }

    /**
     * The buy button uses a different texture column when the pet cannot be bought and only
     * brightens on hover when it can and no dialog is open.
     */
    private void buy() {
        boolean can = can();
        boolean hover = can && asking == null && over(BUY_X, BUY_Y, BUY_W, BUY_H);
        bind(SHEET);
        art(BUY_X, BUY_Y, BUY_W, BUY_H, can ? 48 : 168, 776, WHITE, hover ? 1F : 0.85F);
        text("Купить", BUY_X + 10, BUY_Y + 8, GOLD, 2F);
    }

    /**
     * Draws the player with the inventory screen's entity renderer at (584, 690) at scale 280; the
     * mouse offset from (584, 180) turns the head and body to follow the cursor.
     */
    private void puppet() {
        if (field_73882_e.field_71439_g == null) {
            return;
        }
        clip(361, 97, 446, 614);
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        GuiInventory.func_110423_a(584, 690, 280, 584 - mx, 180 - my, field_73882_e.field_71439_g);
        // Switches to the lightmap texture unit to disable texturing there, then back to the
        // default unit, undoing the lightmap left on by the entity render.
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GL11.glPopAttrib();
        // After the attribute pop these are set explicitly to the flat 2D state the remaining GUI
        // drawing expects.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        unclip();
    }

    /**
     * Draws the sort menu: three fixed rows (by name, by location, all locations) followed by one
     * row per location; hovered rows take the texture at v 804, others v 777. The row y values
     * must match the hit boxes in the click handler.
     */
    private void menu() {
        List<String> list = locations();
        bind(SHEET);
        art(944, 108, 280, 18, 492, HIGH, WHITE, 1F);
        for (int n = 0; n < 3 + list.size(); n++) {
            int y = 126 + n * 20;
            art(944, y, 280, 20, 492, over(944, y, 280, 20) ? 804 : 777, WHITE, 1F);
        }
        text("По названию", 952, 128, WHITE, 2F);
        text("По локации", 952, 148, WHITE, 2F);
        text("Все локации", 952, 168, filter == null ? GOLD : WHITE, 2F);
        for (int n = 0; n < list.size(); n++) {
            String location = list.get(n);
            // The current filter is shown in gold; with no filter, "" is compared, which never
            // matches since locations() drops empty names.
            boolean current = location.equalsIgnoreCase(filter == null ? "" : filter);
            text(Pet.colored(cut(location, 22)), 952, 188 + n * 20, current ? GOLD : WHITE, 2F);
        }
    }

    private void ask() {
        Pet pet = pet();
        bind(ASK);
        // Stretches the 320 by 184 dialog image to 640 by 368, twice its size, centred on the
        // 1280-wide canvas.
        stretch(320, 196, 640, 368, 0, 0, 320, 184, 1F);
        if (over(480, 404, 128, 64)) {
            stretch(480, 404, 128, 64, 0, 184, 64, 32, 1F);
        }
        if (over(672, 404, 128, 64)) {
            stretch(672, 404, 128, 64, 64, 184, 64, 32, 1F);
        }
        middle("Подтвердите покупку", 640, 292, WHITE, 2F);
        middle(pet == null ? "" : Pet.colored(pet.name), 640, 340, pet == null ? WHITE : pet.color, 3F);
        middle("Да", 532, 424, GOLD, 2F);
        middle("Нет", 724, 424, GOLD, 2F);
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        super.func_73864_a(x, y, button);
        // Only the left button does anything.
        if (button != 0) {
            return;
        }
        // While the dialog is open it is modal: clicks outside Yes and No do nothing.
        if (asking != null) {
            if (over(480, 404, 128, 64)) {
                // Buys the pet whose id was stored when the dialog opened, not whatever is picked
                // now.
                PetsClientNet.buy(asking);
                asking = null;
                clack();
            } else if (over(672, 404, 128, 64)) {
                asking = null;
                clack();
            }
            return;
        }
        if (sorting) {
            // The location rows start at y 186, right below the three fixed rows; a location click
            // returns at once because only() has already closed the menu, and a click on no row
            // closes the menu.
            List<String> list = locations();
            if (over(944, 126, 280, 20)) {
                order(false);
            } else if (over(944, 146, 280, 20)) {
                order(true);
            } else if (over(944, 166, 280, 20)) {
                only(null);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (over(944, 186 + i * 20, 280, 20)) {
                        only(list.get(i));
                        return;
                    }
                }
                sorting = false;
            }
            return;
        }
        if (over(CLOSE_X, CLOSE_Y, 16, 16)) {
            // Closes the screen through the player.
            field_73882_e.field_71439_g.func_71053_j();
            return;
        }
        if (over(SORT_X, SORT_Y, SORT_W, SORT_H)) {
            sorting = true;
            clack();
            return;
        }
        if (can() && over(BUY_X, BUY_Y, BUY_W, BUY_H)) {
            // can() has already checked that pet() is not null.
            asking = pet().id;
            clack();
            return;
        }
        // Card clicks count only inside the list area, so parts of cards scrolled above or below
        // it cannot be picked.
        if (!over(LIST_X, LIST_Y, LIST_W, LIST_H)) {
            return;
        }
        for (int i = 0; i < view.size(); i++) {
            // Same grid layout as cards(), so the hit box matches the drawn card.
            int cx = LIST_X + (i % 3) * CARD_W;
            int cy = LIST_Y + (i / 3) * CARD_H - scroll;
            if (over(cx, cy, CARD_W, CARD_H)) {
                picked = view.get(i);
                // A new pet starts with its description at the top.
                descScroll = 0;
                clack();
                return;
            }
        }
    }

    @Override
    public void func_73867_d() {
        super.func_73867_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) {
            return;
        }
        // Wheel up scrolls toward the top. The 48-pixel step goes to the description when the
        // mouse is over it and to the list otherwise; range limits are applied on the next paint.
        int delta = wheel > 0 ? -48 : 48;
        if (over(DESC_X, DESC_Y, DESC_W, DESC_H)) {
            descScroll += delta;
        } else {
            scroll += delta;
        }
    }

    /**
     * Applies a location filter (null for all), returns the list to the top and closes the menu.
     */
    private void only(String location) {
        filter = location;
        scroll = 0;
        sorting = false;
        rebuild();
        clack();
    }

    /**
     * Stores the chosen order so later lists from take() are sorted the same way, then sorts the
     * current pets at once. owned and afford are cleared because sorting pets alone would misalign
     * them; until take() refills them, cards show nothing as owned and can() returns false. picked
     * follows the same pet id.
     */
    private void order(boolean byLocation) {
        Pet pet = pet();
        String id = pet == null ? null : pet.id;
        sorter = new Comparator<Pet>() {
            @Override
            public int compare(Pet a, Pet b) {
                return byLocation ? a.location.compareToIgnoreCase(b.location)
                        : a.name.compareToIgnoreCase(b.name);
            }
        };
        Collections.sort(pets, sorter);
        owned.clear();
        afford.clear();
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).id.equals(id)) {
                picked = i;
            }
        }
        rebuild();
        PetsClientNet.want();
        sorting = false;
        clack();
    }

    /**
     * Draws a sheet region at the same size on screen as in the texture.
     */
    private void art(int x, int y, int w, int h, int u, int v, int rgb, float alpha) {
        quad(x, y, w, h, u, v, w, h, PAGE_W, PAGE_H, rgb, alpha);
    }

    /**
     * Draws a region of the 512-texel dialog texture, scaled from uw × vh texels to w × h pixels,
     * always untinted.
     */
    private void stretch(int x, int y, int w, int h, int u, int v, int uw, int vh, float alpha) {
        quad(x, y, w, h, u, v, uw, vh, ASK_PAGE, ASK_PAGE, WHITE, alpha);
    }

    /**
     * Draws one textured quad, turning texel coordinates into 0..1 by dividing by the texture size
     * (u 256 on the 1280-wide sheet gives 0.2), tinted by rgb and alpha. The colour is reset to
     * opaque white afterwards so later drawing is not tinted.
     */
    private void quad(int x, int y, int w, int h, int u, int v, int uw, int vh, int texW, int texH, int rgb,
            float alpha) {
        float fu = 1F / texW;
        float fv = 1F / texH;
        GL11.glColor4f(((rgb >> 16) & 0xFF) / 255F, ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F, alpha);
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
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    /**
     * Draws an entity model centred at (x, y), scaled so its height maps to about size pixels,
     * saving and restoring GL state around it.
     */
    private void beast(Entity entity, int x, int y, int size) {
        EntityClientPlayerMP me = field_73882_e.field_71439_g;
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        GL11.glTranslatef(x, y, -50F);
        // Current and previous yaw and pitch are all zeroed so the rendered pose faces straight
        // ahead whatever the interpolation.
        entity.field_70177_z = 0F;
        entity.field_70125_A = 0F;
        entity.field_70126_B = 0F;
        entity.field_70127_C = 0F;
        if (me != null) {
            // Places the entity at the player's horizontal position and chunk, at height 300.
            entity.field_70176_ah = me.field_70176_ah;
            entity.field_70164_aj = me.field_70164_aj;
            entity.field_70165_t = me.field_70165_t;
            entity.field_70163_u = 300D;
            entity.field_70161_v = me.field_70161_v;
        }
        entity.field_70173_aa = 0;
        // Scale divides by the entity's height, at least 0.6: size 76 with height 1.8 gives about
        // 42.2, while height 0.3 is raised to 0.6 and gives about 126.7.
        float modelScale = size / Math.max(0.6F, entity.field_70131_O);
        // Negating X and turning 180 degrees about Z flips the model from world y-up to screen
        // y-down without mirroring it.
        GL11.glScalef(-modelScale, modelScale, modelScale);
        GL11.glRotatef(180F, 0F, 0F, 1F);
        RenderHelper.func_74519_b();
        // Sets the lightmap to full brightness so the model is lit the same wherever the player
        // stands.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
        float range = RendererLivingEntity.NAME_TAG_RANGE;
        // The name-tag range is set to 0 only for this render and put back afterwards.
        RendererLivingEntity.NAME_TAG_RANGE = 0F;
        try {
            RenderManager.field_78727_a.func_78719_a(entity, 0D, 0D, 0D, 0F, 1F);
        } catch (Throwable skip) {
        }
        RendererLivingEntity.NAME_TAG_RANGE = range;
        RenderHelper.func_74518_a();
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GL11.glPopMatrix();
        GL11.glPopAttrib();
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    /**
     * Null when no pets have arrived or picked is out of range.
     */
    private Pet pet() {
        return picked >= 0 && picked < pets.size() ? pets.get(picked) : null;
    }

    /**
     * True only when a pet is picked, it has a non-empty price and its afford flag exists and is
     * set; pets with an empty price are never buyable through the button.
     */
    private boolean can() {
        Pet pet = pet();
        if (pet == null || pet.price.isEmpty()) {
            return false;
        }
        return afford.size() > picked && afford.get(picked);
    }

    /**
     * Enables the scissor test; CanvasScale.clip sets the box from canvas coordinates. Each call
     * replaces the previous box.
     */
    private void clip(int x, int y, int w, int h) {
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        CanvasScale.clip(this, x, y, w, h);
    }

    private void unclip() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    /**
     * Truncates to at most max characters.
     */
    private String cut(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max);
    }

    private void clack() {
        field_73882_e.field_71416_A.func_77366_a("random.click", 1F, 1F);
    }

    /**
     * Container with no slots whose interaction check always passes, given to Canvas's
     * constructor.
     */
    private static final class Empty extends Container {

        @Override
        public boolean func_75145_c(EntityPlayer player) {
            return true;
        }
    }
}
