// Stand-in for Minecraft 1.6.4 (net.minecraft.potion): potion type registry (name, status icon, duration text).
package net.minecraft.potion;

public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];

    private final String name;
    private final int statusIconIndex;

    protected Potion(int id, String name, int statusIconIndex) {
        this.name = name;
        this.statusIconIndex = statusIconIndex;
        field_76425_a[id] = this;
    }

    public boolean func_76400_d() {
        return statusIconIndex >= 0;
    }

    public String func_76393_a() {
        return name;
    }

    public static String func_76389_a(PotionEffect effect) {
        int seconds = effect.func_76459_b() / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
