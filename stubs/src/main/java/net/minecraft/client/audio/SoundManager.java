// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.audio): no sound; playing is a no-op.
package net.minecraft.client.audio;

public class SoundManager {

    public void func_77366_a(String name, float volume, float pitch) {
    }
}
