// Stand-in for Minecraft 1.6.4 (net.minecraft.potion): potion type registry by id (no potions are registered here).
package net.minecraft.potion;

public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];

    public boolean func_76400_d() {
        return false;
    }

    public String func_76393_a() {
        return "";
    }

    public static String func_76389_a(PotionEffect effect) {
        return "";
    }
}
