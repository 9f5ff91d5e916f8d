// Stand-in for Forge 1.6.4 client (net.minecraftforge.client): no custom item renderers are registered.
package net.minecraftforge.client;

import net.minecraft.item.ItemStack;

public class MinecraftForgeClient {

    public static IItemRenderer getItemRenderer(ItemStack stack, IItemRenderer.ItemRenderType type) {
        return null;
    }
}
