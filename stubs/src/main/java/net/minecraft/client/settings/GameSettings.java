// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.settings): the few options the mod and host read.
package net.minecraft.client.settings;

public class GameSettings {

    public KeyBinding field_74315_B = new KeyBinding(18);
    public KeyBinding field_74316_C = new KeyBinding(16);
    public boolean field_82882_x;
}
