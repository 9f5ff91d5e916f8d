// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): a clickable button; drawing records its label.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {

    public int field_73741_f;
    public int field_73746_c;
    public int field_73743_d;
    protected int field_73747_a;
    protected int field_73745_b;
    public String field_73744_e;
    public boolean field_73742_g = true;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        field_73741_f = id;
        field_73746_c = x;
        field_73743_d = y;
        field_73747_a = width;
        field_73745_b = height;
        field_73744_e = label;
    }

    public boolean func_73736_c(Minecraft mc, int mouseX, int mouseY) {
        return field_73742_g && mouseX >= field_73746_c && mouseY >= field_73743_d
                && mouseX < field_73746_c + field_73747_a && mouseY < field_73743_d + field_73745_b;
    }

    public void func_73737_a(Minecraft mc, int mouseX, int mouseY) {
        func_73739_b(mc, mouseX, mouseY);
        FontRenderer fr = mc.field_71466_p;
        fr.func_78261_a(field_73744_e, field_73746_c + (field_73747_a - fr.func_78256_a(field_73744_e)) / 2,
                field_73743_d + (field_73745_b - 8) / 2, field_73742_g ? 0xE0E0E0 : 0xA0A0A0);
    }

    protected void func_73739_b(Minecraft mc, int mouseX, int mouseY) {
    }
}
