// Stand-in for Minecraft 1.6.4 (net.minecraft.potion): the potion registry by id, with the vanilla potions 1-23.
package net.minecraft.potion;

public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];
    private static final String[] NAMES = {"moveSpeed", "moveSlowdown", "digSpeed", "digSlowDown", "damageBoost", "heal",
            "harm", "jump", "confusion", "regeneration", "resistance", "fireResistance", "waterBreathing", "invisibility",
            "blindness", "nightVision", "hunger", "weakness", "poison", "wither", "healthBoost", "absorption", "saturation"};

    static {
        // Instant health, instant damage and saturation have no status icon.
        for (int id = 1; id <= NAMES.length; id++)
            field_76425_a[id] = new Potion("potion." + NAMES[id - 1], id != 6 && id != 7 && id != 23);
    }

    private final String name;
    private final boolean statusIcon;

    private Potion(String name, boolean statusIcon) {
        this.name = name;
        this.statusIcon = statusIcon;
    }

    public boolean func_76400_d() {
        return statusIcon;
    }

    public String func_76393_a() {
        return name;
    }

    /** The duration as m:ss. */
    public static String func_76389_a(PotionEffect effect) {
        int seconds = effect.func_76459_b() / 20;
        return seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
    }
}
