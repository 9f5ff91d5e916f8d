// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.texture): binding a texture records it in FrameLog.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.FrameLog;
import net.minecraft.util.ResourceLocation;

public class TextureManager {

    public void func_110577_a(ResourceLocation location) {
        FrameLog.texture(location);
    }
}
