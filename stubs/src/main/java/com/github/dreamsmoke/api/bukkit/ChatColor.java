// Stand-in for dreamsmoke (com.github.dreamsmoke.api.bukkit): turns '&' colour/format codes into Minecraft's '§' codes.
package com.github.dreamsmoke.api.bukkit;

public class ChatColor {

    private static final String CODES = "0123456789abcdefklmnor";

    public static String replaceString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == '&' && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
