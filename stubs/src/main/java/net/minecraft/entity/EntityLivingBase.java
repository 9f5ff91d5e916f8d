// Stand-in for Minecraft 1.6.4 (net.minecraft.entity): a living entity (head/body yaw, active potion effects).
package net.minecraft.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public float field_70761_aq;
    public float field_70759_as;
    public float field_70758_at;

    public EntityLivingBase(World world) {
        super(world);
    }

    private final Map<Integer, PotionEffect> effects = new HashMap<Integer, PotionEffect>();

    public Collection func_70651_bq() {
        return effects.values();
    }

    /** addPotionEffect: replaces the potion's effect if one is active. */
    public void func_70690_d(PotionEffect effect) {
        effects.put(effect.func_76456_a(), effect);
    }
}
