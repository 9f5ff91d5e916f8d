// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.texture): an image texture; gets a texture id, uploads nothing.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture {

    private static int nextId = 1;
    private final int glTextureId;

    public DynamicTexture(BufferedImage image) {
        glTextureId = nextId++;
    }

    public int func_110552_b() {
        return glTextureId;
    }
}
