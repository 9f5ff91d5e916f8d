// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.settings): a named key with its LWJGL key code.
package net.minecraft.client.settings;

public class KeyBinding {

    public String field_74515_c;
    public int field_74512_d;

    public KeyBinding(String description, int keyCode) {
        field_74515_c = description;
        field_74512_d = keyCode;
    }
}
