// Stand-in for Minecraft 1.6.4 (net.minecraft.server.management.ServerConfigurationManager): the online players and the ops.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatMessageComponent;

public class ServerConfigurationManager {
    /** The online players (EntityPlayerMP). */
    public final List field_72404_b = new ArrayList();
    private final Set<String> ops = new HashSet<String>();

    public EntityPlayerMP func_72361_f(String name) {
        for (Object player : field_72404_b)
            if (((EntityPlayerMP) player).field_71092_bJ.equalsIgnoreCase(name)) return (EntityPlayerMP) player;
        return null;
    }

    public boolean func_72353_e(String name) {
        // Only the op set counts here; Minecraft also passes the single-player owner with cheats
        // on, or everyone when commands are open to all.
        return ops.contains(name.trim().toLowerCase(Locale.ROOT));
    }

    public void hostOp(String name) {
        ops.add(name.toLowerCase(Locale.ROOT));
    }

    public void hostDeop(String name) {
        ops.remove(name.toLowerCase(Locale.ROOT));
    }

    /** The line goes to every online player's chat. */
    public void hostBroadcast(String line) {
        for (Object player : field_72404_b) ((EntityPlayerMP) player).func_70006_a(ChatMessageComponent.func_111066_d(line));
    }
}
