// Stand-in for Minecraft 1.6.4 (net.minecraft.command): base command (permission level 4, sender-as-player helper).
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;

public abstract class CommandBase implements ICommand {
    /**
     * Always asks for level 4; the real method passes getRequiredPermissionLevel(), which commands
     * can override.
     */
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(4, func_71517_b());
    }

    public static EntityPlayerMP func_71521_c(ICommandSender sender) {
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new PlayerNotFoundException("You must specify which player you wish to perform this action on.");
    }
}
