// Stand-in for Minecraft 1.6.4 (net.minecraft.entity.player): a player's game-mode abilities.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
}
