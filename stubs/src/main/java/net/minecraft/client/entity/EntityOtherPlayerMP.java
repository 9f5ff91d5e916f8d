// Stand-in for Minecraft 1.6.4 (net.minecraft.client.entity.EntityOtherPlayerMP): another player as a client's world shows it.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityOtherPlayerMP extends EntityPlayer {
    public EntityOtherPlayerMP(World world, String name) {
        super(world, name);
    }
}
