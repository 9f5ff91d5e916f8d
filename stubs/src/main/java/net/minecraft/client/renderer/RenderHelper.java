// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): lighting switches; no GL, so no-ops.
package net.minecraft.client.renderer;

public class RenderHelper {

    public static void func_74520_c() {
    }

    public static void func_74519_b() {
    }

    public static void func_74518_a() {
    }
}
