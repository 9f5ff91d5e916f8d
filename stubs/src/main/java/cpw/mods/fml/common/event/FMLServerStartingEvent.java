// Stand-in for FML (Forge 1.6.4): the server-starting event; registered commands go to the host's list.
package cpw.mods.fml.common.event;

import java.util.List;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {
    private final List<ICommand> commands;

    public FMLServerStartingEvent(List<ICommand> commands) {
        this.commands = commands;
    }

    public void registerServerCommand(ICommand command) {
        commands.add(command);
    }
}
