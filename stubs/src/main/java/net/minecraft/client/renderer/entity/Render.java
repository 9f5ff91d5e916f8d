// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.entity): base of entity renderers.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public abstract class Render {

    public void func_76976_a(RenderManager manager) {
    }

    /** doRender */
    public abstract void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks);
}
