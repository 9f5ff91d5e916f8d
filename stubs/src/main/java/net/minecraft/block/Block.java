// Stand-in for Minecraft 1.6.4 (net.minecraft.block): block registry by id (no blocks are registered here).
package net.minecraft.block;

public class Block {
    public static final Block[] field_71973_m = new Block[4096];

    public int func_71857_b() {
        return 0;
    }
}
