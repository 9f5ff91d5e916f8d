// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.texture): the block and item atlas locations.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureMap {

    public static ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    public static ResourceLocation field_110576_c = new ResourceLocation("textures/atlas/items.png");
}
