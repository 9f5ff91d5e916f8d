// Stand-in for Minecraft 1.6.4 (net.minecraft.creativetab): creative inventory tabs (only the inventory tab here).
package net.minecraft.creativetab;

public class CreativeTabs {
    public static final CreativeTabs field_78036_m = new CreativeTabs(11);

    private final int index;

    public CreativeTabs(int index) {
        this.index = index;
    }

    public int func_78021_a() {
        return index;
    }
}
