// Stand-in for Minecraft 1.6.4 (net.minecraft.entity): a living entity (health, head/body yaw, potion effects).
package net.minecraft.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public float field_70761_aq;
    public float field_70759_as;
    public float field_70758_at;
    private float health = 20.0F;
    private final Map<Integer, PotionEffect> activePotionsMap = new HashMap<Integer, PotionEffect>();

    public EntityLivingBase(World world) {
        super(world);
    }

    public float func_110143_aJ() {
        return health;
    }

    public void func_70606_j(float value) {
        health = value;
    }

    public Collection func_70651_bq() {
        return activePotionsMap.values();
    }

    protected void func_70037_a(NBTTagCompound tag) {
        if (tag.func_74764_b("HealF")) health = tag.func_74760_g("HealF");
    }

    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74776_a("HealF", health);
    }
}
