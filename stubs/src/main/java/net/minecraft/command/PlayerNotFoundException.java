// Stand-in for Minecraft 1.6.4 (net.minecraft.command): the command needed a player and got none.
package net.minecraft.command;

public class PlayerNotFoundException extends CommandException {
    public PlayerNotFoundException(String message) {
        super(message);
    }
}
