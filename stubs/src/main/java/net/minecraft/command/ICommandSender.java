// Stand-in for Minecraft 1.6.4 (net.minecraft.command): whoever runs a command (player or console).
package net.minecraft.command;

import net.minecraft.util.ChatMessageComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    String func_70005_c_();

    void func_70006_a(ChatMessageComponent message);

    boolean func_70003_b(int level, String command);

    World func_130014_f_();
}
