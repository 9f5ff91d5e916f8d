// Stand-in for Minecraft 1.6.4 (net.minecraft.entity): a living entity (head/body yaw; no potion effects here).
package net.minecraft.entity;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public float field_70761_aq;
    public float field_70759_as;
    public float field_70758_at;

    public EntityLivingBase(World world) {
        super(world);
    }

    public Collection func_70651_bq() {
        return Collections.emptyList();
    }
}
