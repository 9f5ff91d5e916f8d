// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.entity): renderer of living entities; no model drawing (RenderManager records the entity).
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public class RendererLivingEntity extends Render {

    public static float NAME_TAG_RANGE = 64.0F;

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
    }
}
