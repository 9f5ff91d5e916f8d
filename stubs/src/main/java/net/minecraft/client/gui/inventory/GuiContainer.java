// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui.inventory): a container screen; slot hit test, clicks via PlayerControllerMP, drag-split, hotbar keys.
package net.minecraft.client.gui.inventory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

public abstract class GuiContainer extends GuiScreen {

    protected static RenderItem field_74196_a = new RenderItem();
    protected int field_74194_b = 176;
    protected int field_74195_c = 166;
    public Container field_74193_d;
    protected int field_74198_m;
    protected int field_74197_n;
    /** theSlot: the hovered slot (first Slot-typed field; the mod sets it by reflection). */
    private Slot field_82320_o;
    protected final Set field_94077_p = new HashSet();
    protected boolean field_94076_q;
    /** Drag-split mode: 0 = split evenly (left button), 1 = one each (right button). */
    private int field_94071_C;
    private int dragStartSlotNumber = -1;

    public GuiContainer(Container container) {
        field_74193_d = container;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_73882_e.field_71439_g.field_71070_bA = field_74193_d;
        field_74198_m = (field_73880_f - field_74194_b) / 2;
        field_74197_n = (field_73881_g - field_74195_c) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_74185_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        field_82320_o = null;
        List slots = field_74193_d.field_75151_b;
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.get(i);
            ItemStack stack = slot.func_75211_c();
            int x = field_74198_m + slot.field_75223_e;
            int y = field_74197_n + slot.field_75221_f;
            boolean onScreen = x > -16 && y > -16 && x < field_73880_f && y < field_73881_g;
            if (stack != null && onScreen) {
                drawStack(stack, x, y);
            }
            // The first slot under the mouse wins in this stub, while Minecraft's loop keeps the
            // last one it finds.
            if (field_82320_o == null && isMouseOverSlot(slot, mouseX, mouseY)) {
                field_82320_o = slot;
            }
        }
        func_74189_g(mouseX, mouseY);
        ItemStack carried = field_73882_e.field_71439_g.field_71071_by.func_70445_o();
        if (carried != null) {
            drawStack(carried, mouseX - 8, mouseY - 8);
        } else if (field_82320_o != null && field_82320_o.func_75216_d()) {
            func_74184_a(field_82320_o.func_75211_c(), mouseX, mouseY);
        }
    }

    private void drawStack(ItemStack stack, int x, int y) {
        field_74196_a.func_82406_b(field_73886_k, field_73882_e.func_110434_K(), stack, x, y);
        field_74196_a.func_77021_b(field_73886_k, field_73882_e.func_110434_K(), stack, x, y);
    }

    protected abstract void func_74185_a(float partialTicks, int mouseX, int mouseY);

    protected void func_74189_g(int mouseX, int mouseY) {
    }

    /** drawItemStackTooltip: the stack's tooltip lines, as ItemStack builds them. */
    protected void func_74184_a(ItemStack stack, int x, int y) {
        // Only the bare lines are drawn in this stub; Minecraft also draws a background box and
        // colours the first line by rarity.
        List lines = stack.func_82840_a(field_73882_e.field_71439_g, field_73882_e.field_71474_y.field_82882_x);
        int ty = y - 12;
        for (int i = 0; i < lines.size(); i++) {
            field_73886_k.func_78261_a(String.valueOf(lines.get(i)), x + 12, ty, -1);
            ty += i == 0 ? 12 : 10;
        }
    }

    private boolean isMouseOverSlot(Slot slot, int mouseX, int mouseY) {
        int x = mouseX - field_74198_m;
        int y = mouseY - field_74197_n;
        // Slots are hit on exactly 16 by 16 pixels in this stub; Minecraft's test also counts a
        // one-pixel border around each slot.
        return x >= slot.field_75223_e && x < slot.field_75223_e + 16
                && y >= slot.field_75221_f && y < slot.field_75221_f + 16;
    }

    private Slot slotAt(int mouseX, int mouseY) {
        List slots = field_74193_d.field_75151_b;
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.get(i);
            if (isMouseOverSlot(slot, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    private static boolean shiftDown() {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        // Only left and right presses are handled in this stub; Minecraft also turns the
        // pick-block button into a creative clone click.
        if (button != 0 && button != 1) {
            return;
        }
        Slot slot = slotAt(mouseX, mouseY);
        boolean outside = mouseX < field_74198_m || mouseY < field_74197_n
                || mouseX >= field_74198_m + field_74194_b || mouseY >= field_74197_n + field_74195_c;
        int slotNumber = slot != null ? slot.field_75222_d : outside ? -999 : -1;
        if (slotNumber == -1) {
            return;
        }
        ItemStack carried = field_73882_e.field_71439_g.field_71071_by.func_70445_o();
        if (slot != null && carried != null && !shiftDown()) {
            // A press with a carried stack starts a drag-split; the click happens on release.
            field_94076_q = true;
            field_94071_C = button;
            field_94077_p.clear();
            dragStartSlotNumber = slotNumber;
            addToDrag(slot, carried);
            return;
        }
        click(slotNumber, button, slot != null && shiftDown() ? 1 : 0);
    }

    @Override
    protected void func_85041_a(int mouseX, int mouseY, int button, long timeSinceClick) {
        ItemStack carried = field_73882_e.field_71439_g.field_71071_by.func_70445_o();
        Slot slot = slotAt(mouseX, mouseY);
        if (field_94076_q && slot != null && carried != null) {
            addToDrag(slot, carried);
        }
    }

    @Override
    protected void func_73879_b(int mouseX, int mouseY, int button) {
        if (!field_94076_q || button != field_94071_C) {
            return;
        }
        field_94076_q = false;
        ItemStack carried = field_73882_e.field_71439_g.field_71071_by.func_70445_o();
        // Minecraft sends a drag-split as one run of quick-craft clicks in mode 5, not as the
        // plain clicks used in this stub.
        if (field_94077_p.size() > 1 && carried != null) {
            // Distribute with plain right-clicks (one item each): evenly for mode 0, one per slot for mode 1.
            int each = field_94071_C == 0 ? carried.field_77994_a / field_94077_p.size() : 1;
            for (Object o : field_74193_d.field_75151_b.toArray()) {
                if (field_94077_p.contains(o)) {
                    for (int i = 0; i < each; i++) {
                        click(((Slot) o).field_75222_d, 1, 0);
                    }
                }
            }
        } else {
            click(dragStartSlotNumber, field_94071_C, 0);
        }
        field_94077_p.clear();
        dragStartSlotNumber = -1;
    }

    private void addToDrag(Slot slot, ItemStack carried) {
        if (Container.func_94527_a(slot, carried, true) && field_74193_d.func_94531_b(slot)
                && field_94077_p.size() < carried.field_77994_a) {
            field_94077_p.add(slot);
        }
    }

    private void click(int slotNumber, int button, int mode) {
        field_73882_e.field_71442_b.func_78753_a(field_74193_d.field_75152_c, slotNumber, button, mode,
                field_73882_e.field_71439_g);
    }

    @Override
    protected void func_73869_a(char c, int keyCode) {
        if (keyCode == 1 || keyCode == field_73882_e.field_71474_y.field_74315_B.field_74512_d) {
            field_73882_e.field_71439_g.func_71053_j();
            return;
        }
        if (field_82320_o == null || field_73882_e.field_71439_g.field_71071_by.func_70445_o() != null) {
            return;
        }
        if (keyCode >= 2 && keyCode <= 10) {
            click(field_82320_o.field_75222_d, keyCode - 2, 2);
        } else if (keyCode == field_73882_e.field_71474_y.field_74316_C.field_74512_d && field_82320_o.func_75216_d()) {
            click(field_82320_o.field_75222_d, 0, 4);
        }
    }

    @Override
    public void func_73874_b() {
        if (field_73882_e != null && field_73882_e.field_71439_g != null) {
            field_74193_d.func_75134_a(field_73882_e.field_71439_g);
        }
    }
}
