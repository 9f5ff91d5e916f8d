// Stand-in for CustomNPCs (noppes.npcs.entity): the NPC entity registered as "CustomNpc" (pet models are built from it).
package noppes.npcs.entity;

import net.minecraft.world.World;
import noppes.npcs.EntityNPCInterface;

public class EntityCustomNpc extends EntityNPCInterface {

    public EntityCustomNpc(World world) {
        super(world);
    }
}
