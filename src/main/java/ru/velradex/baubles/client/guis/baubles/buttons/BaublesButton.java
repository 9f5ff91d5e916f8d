/*
 * Draws a square textured GUI button and, when a mouse press lands inside it, calls
 * PacketSenderClient.baublesButton(). MinecraftClient.getBaublesButton places it at offset (156,
 * 7) inside a centred 176x166 area. Hit testing and drawing both use half the declared 27x27 size,
 * rounded down to 13. While the pointer is over the button, the texture region from
 * Reference.BAUBLES_GUI shifts to the right.
 */
package ru.velradex.baubles.client.guis.baubles.buttons;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.texture.TextureManager;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL11;

import ru.velradex.baubles.client.packets.senders.PacketSenderClient;
import ru.velradex.baubles.commons.registry.Reference;
import ru.velradex.minecraft.client.renderer.OpenGlHelper;

@SideOnly(Side.CLIENT)
public final class BaublesButton extends GuiButton {

    public BaublesButton(final int x, final int y) {
        // Uses id 55 and an empty label, as AttributesButton does; getScaled halves this declared
        // size to 13 wherever it is used.
        super(55, x, y, 27, 27, "");
    }

    @Override
    public boolean func_73736_c(
            @NotNull final Minecraft minecraft,
            final int mouseX,
            final int mouseY
    ) {
        // Returns true and calls the packet sender only for a press inside the inclusive hit area;
        // any other press returns false with no side effect.
        if (this.isMouseOnButton(mouseX, mouseY)) {
            PacketSenderClient.baublesButton();
            return true;
        }

        return false;
    }

    @Override
    public void func_73737_a(
            @NotNull final Minecraft minecraft,
            final int mouseX,
            final int mouseY
    ) {
        // Drawing and the func_73739_b call happen only while field_73742_g is set.
        if (this.field_73742_g) {
            final TextureManager textureManager = minecraft.func_110434_K();
            textureManager.func_110577_a(Reference.BAUBLES_GUI);


            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            GL11.glEnable(GL11.GL_BLEND);
            OpenGlHelper.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

            // Worked numbers: u is 704 - getScaled(33, 2) = 704 - 16 = 688 normally and 688 + 13 +
            // 1 = 702 when hovered, with v 0 and a 13x13 region in both states.
            if (this.isMouseOnButton(mouseX, mouseY)) {
                this.func_73729_b(
                        this.field_73746_c,
                        this.field_73743_d,
                        this.getScaled(352, 0.5) - this.getScaled(this.field_73747_a + 6, 2) + this.getScaled(this.field_73747_a, 2) + 1,
                        0,
                        this.getScaled(this.field_73747_a, 2),
                        this.getScaled(this.field_73745_b, 2)
                );
            } else {
                this.func_73729_b(
                        this.field_73746_c,
                        this.field_73743_d,
                        this.getScaled(352, 0.5) - this.getScaled(this.field_73747_a + 6, 2),
                        0,
                        this.getScaled(this.field_73747_a, 2),
                        this.getScaled(this.field_73745_b, 2)
                );
            }

            this.func_73739_b(minecraft, mouseX, mouseY);
        }
    }

    /**
     * Truncating division: getScaled(27, 2) is 13 because 13.5 is cut toward zero.
     */
    private int getScaled(final int number, final double scale) {
        return (int) (number / scale);
    }

    /**
     * Inclusive at both ends: with 27x27 the area spans x..x+13 and y..y+13, which is 14 pixels
     * each way, one more than the 13 passed as the texture region size.
     */
    private boolean isMouseOnButton(final int mouseX, final int mouseY) {
        return mouseX >= this.field_73746_c && mouseX <= this.field_73746_c + this.getScaled(this.field_73747_a, 2)
                && mouseY >= this.field_73743_d && mouseY <= this.field_73743_d + this.getScaled(this.field_73745_b, 2);
    }
}
