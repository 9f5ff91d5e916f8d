package ru.velradex.baubles.server.commands;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatMessageComponent;

import ru.velradex.baubles.commons.pets.Pets;
import ru.velradex.baubles.server.pets.PetsServer;

/**
 * /pets — меню питомцев; /pets admin — админ-меню; /pets reload — перечитать pets.cfg.
 */
public final class PetsCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "pets";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/pets [admin|reload]";
    }

    /** Everyone may open the shop; admin and reload check for an op themselves. */
    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0) {
            PetsServer.open(func_71521_c(sender));
            return;
        }
        // The console is not a player and counts as an op.
        boolean op = !(sender instanceof EntityPlayer) || PetsServer.op((EntityPlayer) sender);
        if (!args[0].equalsIgnoreCase("admin") && !args[0].equalsIgnoreCase("reload")) {
            tell(sender, func_71518_a(sender));
        } else if (!op) {
            tell(sender, "Это только для операторов.");
        } else if (args[0].equalsIgnoreCase("admin")) {
            PetsServer.admin(func_71521_c(sender));
        } else {
            Pets.reload();
            // Models and scales may have changed in the file.
            PetsServer.models(null);
            tell(sender, "pets.cfg перечитан: питомцев " + Pets.all().size() + ".");
        }
    }

    private static void tell(ICommandSender sender, String text) {
        sender.func_70006_a(ChatMessageComponent.func_111066_d("§6[Питомцы] §f" + text));
    }
}
