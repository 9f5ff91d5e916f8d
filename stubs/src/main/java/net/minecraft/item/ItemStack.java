// Stand-in for Minecraft 1.6.4 (net.minecraft.item): a stack of items (id, size, damage, tag), its NBT form and tooltip.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.Icon;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public int field_77994_a;
    public int field_77993_c;
    public NBTTagCompound field_77990_d;
    private int itemDamage;

    public ItemStack(Item item) {
        this(item.field_77779_bT, 1, 0);
    }

    public ItemStack(int itemId, int stackSize, int damage) {
        field_77993_c = itemId;
        field_77994_a = stackSize;
        itemDamage = damage < 0 ? 0 : damage;
    }

    public static ItemStack func_77949_a(NBTTagCompound tag) {
        ItemStack stack = new ItemStack(tag.func_74765_d("id"), tag.func_74771_c("Count"), tag.func_74765_d("Damage"));
        if (tag.func_74764_b("tag")) stack.field_77990_d = tag.func_74775_l("tag");
        return stack.func_77973_b() != null ? stack : null;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound tag) {
        tag.func_74777_a("id", (short) field_77993_c);
        tag.func_74774_a("Count", (byte) field_77994_a);
        tag.func_74777_a("Damage", (short) itemDamage);
        if (field_77990_d != null) tag.func_74782_a("tag", field_77990_d);
        return tag;
    }

    public Item func_77973_b() {
        return field_77993_c >= 0 && field_77993_c < Item.field_77698_e.length ? Item.field_77698_e[field_77993_c] : null;
    }

    public ItemStack func_77979_a(int n) {
        ItemStack part = new ItemStack(field_77993_c, n, itemDamage);
        if (field_77990_d != null) part.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        field_77994_a -= n;
        return part;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(field_77993_c, field_77994_a, itemDamage);
        if (field_77990_d != null) copy.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        return copy;
    }

    public int func_77960_j() {
        return itemDamage;
    }

    public void func_77964_b(int damage) {
        itemDamage = damage;
    }

    public int func_77976_d() {
        Item item = func_77973_b();
        return item == null ? 64 : item.func_77639_j();
    }

    public boolean func_77942_o() {
        return field_77990_d != null;
    }

    public NBTTagCompound func_77978_p() {
        return field_77990_d;
    }

    public void func_77982_d(NBTTagCompound tag) {
        field_77990_d = tag;
    }

    /**
     * A null stack gives false here, where Minecraft's method reads its fields and throws.
     */
    public boolean func_77969_a(ItemStack other) {
        return other != null && field_77993_c == other.field_77993_c && itemDamage == other.itemDamage;
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.field_77990_d == null ? b.field_77990_d == null : a.field_77990_d.equals(b.field_77990_d);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.field_77994_a == b.field_77994_a && a.func_77969_a(b) && func_77970_a(a, b);
    }

    public String func_82833_r() {
        if (field_77990_d != null && field_77990_d.func_74764_b("display")) {
            NBTTagCompound display = field_77990_d.func_74775_l("display");
            if (display.func_74764_b("Name")) return display.func_74779_i("Name");
        }
        Item item = func_77973_b();
        return item == null ? "item.null.name" : item.func_77628_j(this);
    }

    public void func_82834_c(String name) {
        if (field_77990_d == null) field_77990_d = new NBTTagCompound();
        if (!field_77990_d.func_74764_b("display")) field_77990_d.func_74766_a("display", new NBTTagCompound());
        field_77990_d.func_74775_l("display").func_74778_a("Name", name);
    }

    /**
     * Shorter than Minecraft's tooltip: advanced mode adds no item id to the first line, a colour
     * outside advanced mode adds no dyed line, and lore lines get no formatting. No item
     * information, enchantment or durability lines appear. The Forge tooltip event is still posted
     * with these lines.
     */
    public List func_82840_a(EntityPlayer player, boolean advanced) {
        ArrayList<String> lines = new ArrayList<String>();
        lines.add(func_82833_r());
        if (field_77990_d != null && field_77990_d.func_74764_b("display")) {
            NBTTagCompound display = field_77990_d.func_74775_l("display");
            if (advanced && display.func_74764_b("color"))
                lines.add(String.format("Color: #%06X", display.func_74762_e("color") & 0xFFFFFF));
            NBTTagList lore = display.func_74761_m("Lore");
            for (int i = 0; i < lore.func_74745_c(); i++)
                if (lore.func_74743_b(i) instanceof NBTTagString) lines.add(((NBTTagString) lore.func_74743_b(i)).field_74751_a);
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    public int func_94608_d() {
        return field_77993_c < 256 ? 0 : 1;
    }

    /**
     * Always null, where Minecraft returns the item's icon.
     */
    public Icon func_77954_c() {
        return null;
    }

    public boolean hasEffect(int pass) {
        return field_77990_d != null && field_77990_d.func_74764_b("ench");
    }

    @Override
    public String toString() {
        Item item = func_77973_b();
        return field_77994_a + "x" + (item == null ? "item.null" : item.func_77658_a()) + "@" + itemDamage;
    }
}
