// Stand-in for Minecraft 1.6.4 (net.minecraft.network): a network connection (type only).
package net.minecraft.network;

public interface INetworkManager {
}
