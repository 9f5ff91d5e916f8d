// Stand-in for Minecraft 1.6.4 (net.minecraft.entity): reads an attribute modifier from its NBT form.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.nbt.NBTTagCompound;

public class SharedMonsterAttributes {
    public static AttributeModifier func_111259_a(NBTTagCompound tag) {
        UUID id = new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast"));
        return new AttributeModifier(id, tag.func_74779_i("Name"), tag.func_74769_h("Amount"), tag.func_74762_e("Operation"));
    }
}
