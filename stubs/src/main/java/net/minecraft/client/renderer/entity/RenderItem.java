// Stand-in for Minecraft 1.6.4 client with Forge (net.minecraft.client.renderer.entity): item drawing recorded in FrameLog (GUI stacks, count text, dropped-item copies).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.FrameLog;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Icon;

public class RenderItem extends Render {

    public float field_77023_b;

    /** renderItemAndEffectIntoGUI */
    public void func_82406_b(FontRenderer fontRenderer, TextureManager textureManager, ItemStack stack, int x, int y) {
        if (stack != null) {
            FrameLog.stack(stack, x, y);
        }
    }

    /** renderItemOverlayIntoGUI: the count text (countText, else the stack size when above 1). */
    public void func_94148_a(FontRenderer fontRenderer, TextureManager textureManager, ItemStack stack, int x, int y, String countText) {
        if (stack == null) {
            return;
        }
        String text = countText != null ? countText : stack.field_77994_a > 1 ? String.valueOf(stack.field_77994_a) : null;
        if (text != null) {
            fontRenderer.func_78261_a(text, x + 17 - fontRenderer.func_78256_a(text), y + 9, 0xFFFFFF);
        }
    }

    public void func_77021_b(FontRenderer fontRenderer, TextureManager textureManager, ItemStack stack, int x, int y) {
        func_94148_a(fontRenderer, textureManager, stack, x, y, null);
    }

    /** renderIcon: a flat icon quad; nothing to record without a stack. */
    public void func_94149_a(int x, int y, Icon icon, int width, int height) {
    }

    /** Forge: how many copies a dropped stack is drawn with. */
    public byte getMiniBlockCount(ItemStack stack) {
        int size = stack.field_77994_a;
        return (byte) (size > 20 ? 4 : size > 5 ? 3 : size > 1 ? 2 : 1);
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        if (!(entity instanceof EntityItem)) {
            return;
        }
        ItemStack stack = ((EntityItem) entity).func_92059_d();
        if (stack == null) {
            return;
        }
        int copies = getMiniBlockCount(stack);
        for (int i = 0; i < copies; i++) {
            FrameLog.stack(stack, (int) Math.floor(x), (int) Math.floor(y));
        }
    }
}
