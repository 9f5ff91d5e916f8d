// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui.inventory): the survival inventory screen over the player's inventoryContainer.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

public class GuiInventory extends InventoryEffectRenderer {

    private static final ResourceLocation BACKGROUND = new ResourceLocation("textures/gui/container/inventory.png");

    public GuiInventory(EntityPlayer player) {
        super(player.field_71069_bz);
    }

    @Override
    protected void func_74189_g(int mouseX, int mouseY) {
        field_73886_k.func_78276_b(I18n.func_135053_a("container.crafting"), field_74198_m + 86, field_74197_n + 16, 0x404040);
    }

    @Override
    protected void func_74185_a(float partialTicks, int mouseX, int mouseY) {
        field_73882_e.func_110434_K().func_110577_a(BACKGROUND);
        func_110423_a(field_74198_m + 51, field_74197_n + 75, 30,
                field_74198_m + 51 - mouseX, field_74197_n + 25 - mouseY, field_73882_e.field_71439_g);
    }

    /** Draws an entity model in a GUI: goes through RenderManager, so it is in the frame record. */
    public static void func_110423_a(int x, int y, int scale, float yawOffset, float pitchOffset, EntityLivingBase entity) {
        RenderManager.field_78727_a.func_78719_a(entity, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F);
    }
}
