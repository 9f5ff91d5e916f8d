// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui): base of screens and buttons; textured and gradient rectangles draw nothing.
package net.minecraft.client.gui;

public class Gui {

    protected float field_73735_i;

    public void func_73729_b(int x, int y, int u, int v, int w, int h) {
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int colorTop, int colorBottom) {
    }
}
