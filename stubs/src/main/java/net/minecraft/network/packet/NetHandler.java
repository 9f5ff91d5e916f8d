// Stand-in for Minecraft 1.6.4 (net.minecraft.network.packet): a connection's packet handler (type only).
package net.minecraft.network.packet;

public abstract class NetHandler {
}
