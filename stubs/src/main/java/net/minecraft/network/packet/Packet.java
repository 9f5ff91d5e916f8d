// Stand-in for Minecraft 1.6.4 (net.minecraft.network.packet): base of packets (type only).
package net.minecraft.network.packet;

public abstract class Packet {
}
