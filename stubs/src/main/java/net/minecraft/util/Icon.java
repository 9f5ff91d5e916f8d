// Stand-in for Minecraft 1.6.4 (net.minecraft.util): a texture atlas icon (type only here).
package net.minecraft.util;

public interface Icon {
}
