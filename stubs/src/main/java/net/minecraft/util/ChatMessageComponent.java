// Stand-in for Minecraft 1.6.4 (net.minecraft.util): a chat message carrying plain text.
package net.minecraft.util;

public class ChatMessageComponent {
    private final String text;

    private ChatMessageComponent(String text) {
        this.text = text;
    }

    public static ChatMessageComponent func_111066_d(String text) {
        return new ChatMessageComponent(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
