// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): a container screen that lists the player's potion effects at its left.
package net.minecraft.client.renderer;

import java.util.Collection;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.inventory.Container;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

public abstract class InventoryEffectRenderer extends GuiContainer {

    /** True while the player has potion effects: the screen moves right and lists them. */
    private boolean field_74222_o;

    public InventoryEffectRenderer(Container container) {
        super(container);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_74222_o = !field_73882_e.field_71439_g.func_70651_bq().isEmpty();
        if (field_74222_o) {
            field_74198_m = 160 + (field_73880_f - field_74194_b - 200) / 2;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        if (!field_74222_o) {
            return;
        }
        Collection effects = field_73882_e.field_71439_g.func_70651_bq();
        int x = field_74198_m - 124;
        int y = field_74197_n;
        for (Object o : effects) {
            PotionEffect effect = (PotionEffect) o;
            Potion potion = Potion.field_76425_a[effect.func_76456_a()];
            String name = potion == null ? "potion." + effect.func_76456_a() : I18n.func_135053_a(potion.func_76393_a());
            if (effect.func_76458_c() > 0) {
                name = name + " " + (effect.func_76458_c() + 1);
            }
            field_73886_k.func_78261_a(name, x + 28, y + 6, 0xFFFFFF);
            field_73886_k.func_78261_a(Potion.func_76389_a(effect), x + 28, y + 16, 0x7F7F7F);
            y += 33;
        }
    }
}
