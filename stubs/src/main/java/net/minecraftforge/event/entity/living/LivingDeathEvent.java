// Stand-in for Forge 1.6.4 (net.minecraftforge.event.entity.living): a living entity dies.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingDeathEvent extends EntityEvent {
    public LivingDeathEvent(EntityLivingBase entity) {
        super(entity);
    }
}
