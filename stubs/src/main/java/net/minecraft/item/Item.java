// Stand-in for Minecraft 1.6.4 (net.minecraft.item): item type registry by id (ids shifted by 256) and a few vanilla items.
package net.minecraft.item;

public class Item {
    public static Item[] field_77698_e = new Item[32000];

    public static final Item field_77759_aK = new Item(83).func_77655_b("paper");

    static {
        new Item(8).func_77655_b("diamond");
        new Item(9).func_77655_b("ingotIron");
        new Item(10).func_77655_b("ingotGold");
        new Item(20).func_77655_b("swordDiamond").func_77625_d(1).func_77656_e(1561);
        new Item(24).func_77655_b("stick");
        new Item(31).func_77655_b("string");
        new ItemArmor(42, 0).func_77655_b("helmetCloth").func_77656_e(55);
        new ItemArmor(43, 1).func_77655_b("chestplateCloth").func_77656_e(80);
        new ItemArmor(45, 3).func_77655_b("bootsCloth").func_77656_e(65);
        new Item(96).func_77655_b("bone");
        new Item(115).func_77655_b("goldNugget");
        new Item(132).func_77655_b("emerald");
    }

    public final int field_77779_bT;
    private String unlocalizedName = "";
    private int maxStackSize = 64;
    private int maxDamage;

    public Item(int id) {
        field_77779_bT = 256 + id;
        // Silently overwrites any item already under this id, where Minecraft first prints a
        // conflict line.
        field_77698_e[field_77779_bT] = this;
    }

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

    /**
     * Gives the key untranslated, e.g. item.diamond.name, where Minecraft returns its translation.
     */
    public String func_77628_j(ItemStack stack) {
        return func_77658_a() + ".name";
    }

    public Item func_77625_d(int size) {
        maxStackSize = size;
        return this;
    }

    public int func_77639_j() {
        return maxStackSize;
    }

    public Item func_77656_e(int damage) {
        maxDamage = damage;
        return this;
    }

    public boolean func_77645_m() {
        return maxDamage > 0;
    }

    public boolean func_77623_v() {
        return false;
    }
}
