// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.settings): a key binding with its LWJGL key code.
package net.minecraft.client.settings;

public class KeyBinding {

    public int field_74512_d;

    public KeyBinding(int keyCode) {
        field_74512_d = keyCode;
    }
}
