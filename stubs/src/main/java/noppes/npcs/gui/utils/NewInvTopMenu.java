// Stand-in for CustomNPCs fork (noppes.npcs.gui.utils): the tab strip over CNPCs' inventory screens; draws its tab labels, a click picks a tab (the tab screens are not part of the stand-in).
package noppes.npcs.gui.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;

public class NewInvTopMenu extends GuiScreen {

    private static final String[] TABS = {"Inventory", "Attributes", "Quests"};
    private static final int TAB_WIDTH = 60;
    private static final int TAB_HEIGHT = 20;

    private final int x;
    private final int y;
    private int selectedTab;
    private final EntityPlayer player;

    public NewInvTopMenu(int x, int y, int selectedTab, EntityPlayer player) {
        this.x = x;
        this.y = y;
        this.selectedTab = selectedTab;
        this.player = player;
        field_73882_e = Minecraft.func_71410_x();
        field_73886_k = field_73882_e.field_71466_p;
    }

    /** Left x that centres the tab strip on a screen of the given width. */
    public static int computeFixedX(int screenWidth) {
        return (screenWidth - TABS.length * TAB_WIDTH) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < TABS.length; i++) {
            String label = (i == selectedTab ? "\u00a7e" : "") + TABS[i];
            field_73886_k.func_78261_a(label, x + i * TAB_WIDTH + (TAB_WIDTH - field_73886_k.func_78256_a(label)) / 2,
                    y + (TAB_HEIGHT - 8) / 2, 0xFFFFFF);
        }
    }

    @Override
    public void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0 || mouseY < y || mouseY >= y + TAB_HEIGHT || mouseX < x || mouseX >= x + TABS.length * TAB_WIDTH) {
            return;
        }
        int tab = (mouseX - x) / TAB_WIDTH;
        if (tab != selectedTab) {
            selectedTab = tab;
            System.out.println("[CustomNPCs] " + player.field_71092_bJ + " picked inventory tab " + TABS[tab]);
        }
    }
}
