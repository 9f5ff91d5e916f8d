// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.resources): no language files; a key translates to itself.
package net.minecraft.client.resources;

public class I18n {

    public static String func_135053_a(String key) {
        return key;
    }
}
