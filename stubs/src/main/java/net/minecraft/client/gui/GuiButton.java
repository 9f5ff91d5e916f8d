// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): a clickable button (the mod's buttons do their own hit test and drawing).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {

    public int field_73741_f;
    public int field_73746_c;
    public int field_73743_d;
    protected int field_73747_a;
    protected int field_73745_b;
    public boolean field_73742_g = true;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        field_73741_f = id;
        field_73746_c = x;
        field_73743_d = y;
        field_73747_a = width;
        field_73745_b = height;
    }

    public boolean func_73736_c(Minecraft mc, int mouseX, int mouseY) {
        return false;
    }

    public void func_73737_a(Minecraft mc, int mouseX, int mouseY) {
    }

    protected void func_73739_b(Minecraft mc, int mouseX, int mouseY) {
    }
}
