// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): texture-unit helpers; no GL, so no-ops.
package net.minecraft.client.renderer;

public class OpenGlHelper {

    public static int field_77478_a = 33984;
    public static int field_77476_b = 33985;

    public static void func_77473_a(int unit) {
    }

    public static void func_77475_a(int unit, float u, float v) {
    }
}
