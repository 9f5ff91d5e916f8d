// Stand-in for Minecraft 1.6.4 (net.minecraft.network.packet): the login packet (type only).
package net.minecraft.network.packet;

public class Packet1Login extends Packet {
}
