// Stand-in for Minecraft 1.6.4 (net.minecraft.network): the server's login handler (type only).
package net.minecraft.network;

public class NetLoginHandler {
}
