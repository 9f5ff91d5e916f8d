// Stand-in for Minecraft 1.6.4 (net.minecraft.potion): an active potion effect (none exist here: nothing adds effects).
package net.minecraft.potion;

public class PotionEffect {
    public int func_76456_a() {
        return 0;
    }

    public int func_76458_c() {
        return 0;
    }
}
