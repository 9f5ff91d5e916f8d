// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): a screen with buttons, mouse and key handling.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {

    protected Minecraft field_73882_e;
    public int field_73880_f;
    public int field_73881_g;
    protected List field_73887_h = new ArrayList();
    protected FontRenderer field_73886_k;
    private int eventButton = -1;
    private long lastMouseEvent;

    /** setWorldAndResolution: used by Minecraft.displayGuiScreen. */
    public void func_73872_a(Minecraft mc, int width, int height) {
        field_73882_e = mc;
        field_73886_k = mc.field_71466_p;
        field_73880_f = width;
        field_73881_g = height;
        field_73887_h.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_73887_h.size(); i++) {
            ((GuiButton) field_73887_h.get(i)).func_73737_a(field_73882_e, mouseX, mouseY);
        }
    }

    public boolean func_73868_f() {
        return true;
    }

    protected void func_73864_a(int x, int y, int button) {
        if (button != 0) {
            return;
        }
        for (int i = 0; i < field_73887_h.size(); i++) {
            GuiButton b = (GuiButton) field_73887_h.get(i);
            if (b.func_73736_c(field_73882_e, x, y)) {
                // Minecraft also marks the button as selected and plays the click sound here; this
                // stub only calls actionPerformed.
                func_73875_a(b);
            }
        }
    }

    /**
     * Empty here, while Minecraft releases the selected button on a left-button release.
     */
    protected void func_73879_b(int x, int y, int button) {
    }

    protected void func_85041_a(int x, int y, int button, long timeSinceClick) {
    }

    protected void func_73869_a(char c, int keyCode) {
        if (keyCode == 1) {
            // Minecraft also gives focus back to the game after closing; this stub only closes the
            // screen.
            field_73882_e.func_71373_a(null);
        }
    }

    /** handleMouseInput: turns the current Mouse event into a press, release or held move. */
    public void func_73867_d() {
        int x = Mouse.getEventX() * field_73880_f / field_73882_e.field_71443_c;
        int y = field_73881_g - Mouse.getEventY() * field_73881_g / field_73882_e.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = Minecraft.func_71386_F();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_73879_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_85041_a(x, y, eventButton, Minecraft.func_71386_F() - lastMouseEvent);
        }
    }

    /** handleKeyboardInput: a pressed Keyboard event becomes keyTyped. */
    public void func_73860_n() {
        if (Keyboard.getEventKeyState()) {
            // Minecraft first takes F11 to toggle fullscreen; here every pressed key goes to
            // keyTyped.
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    public void func_73874_b() {
    }

    protected void func_73875_a(GuiButton button) {
    }

    public void func_73873_v_() {
    }
}
