// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): no GL; overlay setup is a no-op.
package net.minecraft.client.renderer;

public class EntityRenderer {

    public void func_78478_c() {
    }
}
