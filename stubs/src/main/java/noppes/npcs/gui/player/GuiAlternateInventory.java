// Stand-in for CustomNPCs fork (noppes.npcs.gui.player): CNPCs' inventory screen over the player's inventoryContainer, with accessors for subclasses.
package noppes.npcs.gui.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;

public class GuiAlternateInventory extends InventoryEffectRenderer {

    public GuiAlternateInventory(EntityPlayer player) {
        super(player.field_71069_bz);
    }

    @Override
    protected void func_74185_a(float partialTicks, int mouseX, int mouseY) {
        GuiInventory.func_110423_a(field_74198_m + 51, field_74197_n + 75, 30,
                field_74198_m + 51 - mouseX, field_74197_n + 25 - mouseY, field_73882_e.field_71439_g);
    }

    protected Minecraft getMc() {
        return field_73882_e;
    }

    protected int getGuiLeft() {
        return field_74198_m;
    }

    protected int getGuiTop() {
        return field_74197_n;
    }

    protected void setGuiLeft(int guiLeft) {
        field_74198_m = guiLeft;
    }

    protected void setGuiTop(int guiTop) {
        field_74197_n = guiTop;
    }

    protected void setXSize(int xSize) {
        field_74194_b = xSize;
    }

    protected void setYSize(int ySize) {
        field_74195_c = ySize;
    }

    protected int getScreenWidth() {
        return field_73880_f;
    }

    protected int getScreenHeight() {
        return field_73881_g;
    }

    protected Container getInventorySlotsContainer() {
        return field_74193_d;
    }

    protected FontRenderer getFontRendererInstance() {
        return field_73886_k;
    }

    protected float getZLevelValue() {
        return field_73735_i;
    }
}
