// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.entity): Forge's name-tag range of living-entity rendering.
package net.minecraft.client.renderer.entity;

public class RendererLivingEntity {

    public static float NAME_TAG_RANGE = 64.0F;
}
