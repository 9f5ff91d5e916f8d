// Stand-in for Minecraft 1.6.4 (net.minecraft.item): dyeable (leather) armour piece with its slot type.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public class ItemArmor extends Item {
    public final int field_77881_a;

    public ItemArmor(int id, int armorType) {
        super(id);
        field_77881_a = armorType;
        func_77625_d(1);
    }

    public boolean func_82816_b_(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        return tag != null && tag.func_74764_b("display") && tag.func_74775_l("display").func_74764_b("color");
    }
}
