// Stand-in for Minecraft 1.6.4 (net.minecraft.command): a command failure shown to the sender.
package net.minecraft.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }
}
