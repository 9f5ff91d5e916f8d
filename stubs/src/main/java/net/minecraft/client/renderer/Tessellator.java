// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): vertex batching; no GL, so it only counts vertices.
package net.minecraft.client.renderer;

public class Tessellator {

    public static Tessellator field_78398_a = new Tessellator();
    private int vertexCount;

    public void func_78382_b() {
        func_78371_b(7);
    }

    public void func_78371_b(int glMode) {
        vertexCount = 0;
    }

    public void func_78377_a(double x, double y, double z) {
        vertexCount++;
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        func_78377_a(x, y, z);
    }

    public int func_78381_a() {
        int drawn = vertexCount;
        vertexCount = 0;
        return drawn;
    }
}
