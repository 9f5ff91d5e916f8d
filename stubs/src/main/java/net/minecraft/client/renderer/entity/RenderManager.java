// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer.entity): entity class -> renderer map; rendering records the entity in FrameLog.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.FrameLog;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;

public class RenderManager {

    public static RenderManager field_78727_a = new RenderManager();
    public Map field_78729_o = new HashMap();
    public float field_78735_i;

    private RenderManager() {
        field_78729_o.put(EntityItem.class, new RenderItem());
    }

    /** renderEntityWithPosYaw: the renderer of the entity's class or its nearest superclass draws it. */
    public void func_78719_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        FrameLog.entity(entity, x, y, z);
        Render render = null;
        for (Class c = entity.getClass(); render == null && c != null; c = c.getSuperclass()) {
            render = (Render) field_78729_o.get(c);
        }
        if (render != null) {
            render.func_76986_a(entity, x, y, z, yaw, partialTicks);
        }
    }
}
