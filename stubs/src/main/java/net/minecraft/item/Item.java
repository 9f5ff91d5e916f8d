// Stand-in for Minecraft 1.6.4 (net.minecraft.item): item type registry by id (ids shifted by 256) and a few vanilla items.
package net.minecraft.item;

public class Item {
    public static Item[] field_77698_e = new Item[32000];

    public static final Item diamond = new Item(8).func_77655_b("diamond");
    public static final Item ingotIron = new Item(9).func_77655_b("ingotIron");
    public static final Item ingotGold = new Item(10).func_77655_b("ingotGold");
    public static final Item swordDiamond = new Item(20).func_77655_b("swordDiamond").func_77625_d(1).func_77656_e(1561);
    public static final Item stick = new Item(24).func_77655_b("stick");
    public static final Item silk = new Item(31).func_77655_b("string");
    public static final Item helmetLeather = new ItemArmor(42, 0).func_77655_b("helmetCloth").func_77656_e(55);
    public static final Item plateLeather = new ItemArmor(43, 1).func_77655_b("chestplateCloth").func_77656_e(80);
    public static final Item bootsLeather = new ItemArmor(45, 3).func_77655_b("bootsCloth").func_77656_e(65);
    public static final Item field_77759_aK = new Item(83).func_77655_b("paper");
    public static final Item bone = new Item(96).func_77655_b("bone");
    public static final Item goldNugget = new Item(115).func_77655_b("goldNugget");
    public static final Item emerald = new Item(132).func_77655_b("emerald");

    public final int field_77779_bT;
    private String unlocalizedName = "";
    private int maxStackSize = 64;
    private int maxDamage;
    private boolean hasSubtypes;

    public Item(int id) {
        field_77779_bT = 256 + id;
        field_77698_e[field_77779_bT] = this;
    }

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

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

    public Item func_77627_a(boolean subtypes) {
        hasSubtypes = subtypes;
        return this;
    }

    public boolean func_77614_k() {
        return hasSubtypes;
    }

    public boolean func_77645_m() {
        return maxDamage > 0 && !hasSubtypes;
    }

    public boolean func_77623_v() {
        return false;
    }
}
