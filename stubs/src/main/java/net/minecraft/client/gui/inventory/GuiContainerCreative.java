// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.gui.inventory): the creative screen; only its inventory tab (copies of the player's slots + the destroy-item slot).
package net.minecraft.client.gui.inventory;

import java.util.List;

import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class GuiContainerCreative extends InventoryEffectRenderer {

    private int selectedTabIndex = -1;

    public GuiContainerCreative(EntityPlayer player) {
        super(new ContainerCreative());
        field_74194_b = 195;
        field_74195_c = 136;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_73887_h.clear();
        // This stub always opens the inventory tab; Minecraft reopens the tab last selected, which
        // it keeps in a static field.
        func_74233_a(CreativeTabs.field_78036_m);
    }

    public int func_74230_h() {
        return selectedTabIndex;
    }

    /** setCurrentCreativeTab; the mod's transformer clamps every List.size() call in here. */
    private void func_74233_a(CreativeTabs tab) {
        selectedTabIndex = tab.func_78021_a();
        List slots = field_74193_d.field_75151_b;
        List stacks = field_74193_d.field_75153_a;
        slots.clear();
        stacks.clear();
        List list = field_73882_e.field_71439_g.field_71069_bz.field_75151_b;
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            Slot original = (Slot) list.get(i);
            // Copies keep the original slot positions in this stub; Minecraft moves them into the
            // creative layout and pushes the crafting slots off screen.
            Slot copy = new Slot(original.field_75224_c, original.getSlotIndex(),
                    original.field_75223_e, original.field_75221_f);
            copy.field_75222_d = n++;
            slots.add(copy);
            stacks.add(null);
        }
        Slot destroy = new Slot(new DestroyItemInventory(), 0, 173, 112);
        destroy.field_75222_d = n;
        slots.add(destroy);
        stacks.add(null);
    }

    @Override
    protected void func_74185_a(float partialTicks, int mouseX, int mouseY) {
        GuiInventory.func_110423_a(field_74198_m + 43, field_74197_n + 45, 20,
                field_74198_m + 43 - mouseX, field_74197_n + 20 - mouseY, field_73882_e.field_71439_g);
    }

    private static final class ContainerCreative extends Container {
        @Override
        public boolean func_75145_c(EntityPlayer player) {
            return true;
        }
    }

    /** The destroy-item slot: whatever is put there is gone. */
    private static final class DestroyItemInventory implements IInventory {
        public int func_70302_i_() { return 1; }
        public ItemStack func_70301_a(int slot) { return null; }
        public ItemStack func_70298_a(int slot, int count) { return null; }
        public ItemStack func_70304_b(int slot) { return null; }
        public void func_70299_a(int slot, ItemStack stack) { }
        public String func_70303_b() { return "container.destroy"; }
        public boolean func_94042_c() { return false; }
        public int func_70297_j_() { return 64; }
        public void func_70296_d() { }
        public boolean func_70300_a(EntityPlayer player) { return true; }
        public void func_70295_k_() { }
        public void func_70305_f() { }
        public boolean func_94041_b(int slot, ItemStack stack) { return true; }
    }
}
