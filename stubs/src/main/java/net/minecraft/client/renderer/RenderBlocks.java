// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): only the "drawn as a 3D block" test (render type 0 = plain cube).
package net.minecraft.client.renderer;

public class RenderBlocks {

    public static boolean func_78597_b(int renderType) {
        return renderType == 0;
    }
}
