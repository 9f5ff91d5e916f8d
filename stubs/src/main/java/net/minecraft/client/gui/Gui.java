// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): base of screens and buttons; drawing goes to the no-op Tessellator.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;

public class Gui {

    protected float field_73735_i;

    public void func_73729_b(int x, int y, int u, int v, int w, int h) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78374_a(x, y + h, field_73735_i, u / 256.0, (v + h) / 256.0);
        t.func_78374_a(x + w, y + h, field_73735_i, (u + w) / 256.0, (v + h) / 256.0);
        t.func_78374_a(x + w, y, field_73735_i, (u + w) / 256.0, v / 256.0);
        t.func_78374_a(x, y, field_73735_i, u / 256.0, v / 256.0);
        t.func_78381_a();
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int colorTop, int colorBottom) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78377_a(right, top, field_73735_i);
        t.func_78377_a(left, top, field_73735_i);
        t.func_78377_a(left, bottom, field_73735_i);
        t.func_78377_a(right, bottom, field_73735_i);
        t.func_78381_a();
    }
}
