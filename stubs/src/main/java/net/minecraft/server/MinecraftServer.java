// Stand-in for Minecraft 1.6.4 (net.minecraft.server.MinecraftServer): the dedicated server (players, ticks, console, commands, link).
package net.minecraft.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cpw.mods.fml.common.IPlayerTracker;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.network.IConnectionHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.NetLoginHandler;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatMessageComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import noppes.npcs.controllers.CloneController;

public class MinecraftServer implements ICommandSender {
    private static MinecraftServer instance;
    public final WorldServer world;
    private final ServerConfigurationManager config = new ServerConfigurationManager();
    private final NetHandler netHandler = new NetHandler() {
    };

    public MinecraftServer(File workDir) {
        instance = this;
        world = new WorldServer(this);
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public ServerConfigurationManager func_71203_ab() {
        return config;
    }

    public EntityPlayerMP hostJoin(String name) {
        for (IConnectionHandler h : NetworkRegistry.instance().getConnectionHandlers()) {
            String refused = h.connectionReceived(new NetLoginHandler(), HostLink.MANAGER);
            if (refused != null) {
                HostLink.send(name, "kick", refused);
                return null;
            }
        }
        EntityPlayerMP player = new EntityPlayerMP(this, world, name);
        player.func_70107_b(0.5D, 64.0D, 0.5D);
        HostLink.send(name, "login", player.field_70165_t, player.field_70163_u, player.field_70161_v);
        for (Object entity : world.field_72996_f) WorldServer.tell(name, (Entity) entity);
        config.field_72404_b.add(player);
        world.func_72838_d(player);
        for (IPlayerTracker tracker : GameRegistry.playerTrackers()) tracker.onPlayerLogin(player);
        for (IConnectionHandler h : NetworkRegistry.instance().getConnectionHandlers())
            h.playerLoggedIn(player, netHandler, HostLink.MANAGER);
        player.hostUpdate();
        HostLink.print(name + " joined the game");
        return player;
    }

    public void hostLeave(String name) {
        EntityPlayerMP player = config.func_72361_f(name);
        if (player == null) return;
        for (IPlayerTracker tracker : GameRegistry.playerTrackers()) tracker.onPlayerLogout(player);
        world.func_72900_e(player);
        config.field_72404_b.remove(player);
        for (IConnectionHandler h : NetworkRegistry.instance().getConnectionHandlers()) h.connectionClosed(HostLink.MANAGER);
        HostLink.print(name + " left the game");
    }

    public void hostOp(String name) {
        config.hostOp(name);
    }

    public void hostTick() {
        // Only PLAYER ticks fire in this stub; FML's server also fires SERVER and WORLD ticks on
        // each game tick, and entities only age here instead of running their updates.
        List<?> players = new ArrayList<Object>(config.field_72404_b);
        for (Object player : players) {
            TickRegistry.tick(Side.SERVER, TickType.PLAYER, true, player);
            TickRegistry.tick(Side.SERVER, TickType.PLAYER, false, player);
        }
        for (Object entity : world.field_72996_f) ((Entity) entity).field_70173_aa++;
        for (Object player : players) ((EntityPlayerMP) player).hostUpdate();
    }

    /** Host link inbox: {console, line} | {tick} | {stop} | {net, player, message}. */
    public void hostReceive(Object[] m) {
        if ("tick".equals(m[0])) hostTick();
        else if ("stop".equals(m[0])) {
            HostLink.print("Stopping server");
            for (Object player : new ArrayList<Object>(config.field_72404_b)) hostLeave(((EntityPlayerMP) player).field_71092_bJ);
        } else {
            if ("console".equals(m[0])) hostConsole((String) m[1]);
            else fromClient((String) m[1], (Object[]) m[2]);
            for (Object player : config.field_72404_b) ((EntityPlayerMP) player).hostUpdate();
        }
    }

    private void fromClient(String name, Object[] m) {
        if ("login".equals(m[0])) {
            hostJoin(name);
            return;
        }
        EntityPlayerMP player = config.func_72361_f(name);
        if (player == null) return;
        String type = (String) m[0];
        if ("logout".equals(type)) hostLeave(name);
        else if ("payload".equals(type)) Loader.receive(m, player);
        else if ("click".equals(type)) click(player, (Integer) m[1], (Integer) m[2], (Integer) m[3], (Integer) m[4]);
        else if ("close".equals(type)) player.hostCloseContainer();
        else if ("held".equals(type)) player.field_71071_by.field_70461_c = (Integer) m[1];
        else if ("drop".equals(type)) {
            int slot = player.field_71071_by.field_70461_c;
            ItemStack held = player.field_71071_by.func_70301_a(slot);
            if (held != null) {
                player.field_71071_by.func_70299_a(slot, null);
                player.func_71021_b(held);
            }
        } else if ("chat".equals(type)) {
            String text = (String) m[1];
            if (text.startsWith("/")) {
                HostLink.print(name + " runs " + text);
                hostCommand(player, text.substring(1));
            } else {
                HostLink.print("<" + name + "> " + text);
                config.hostBroadcast("<" + name + "> " + text);
            }
        }
    }

    /** A window click: run on the open container, then its changed slots and the cursor go back to the client. */
    private void click(EntityPlayerMP player, int window, int slot, int button, int mode) {
        if (player.field_71070_bA.field_75152_c != window) return;
        try {
            player.field_71070_bA.func_75144_a(slot, button, mode, player);
        } catch (RuntimeException e) {
            HostLink.print("window click failed: " + e);
        }
        player.field_71070_bA.func_75142_b();
        player.func_71113_k();
    }

    /** Runs a registered command ("name args..."), as the dedicated server's command handler does. */
    public void hostCommand(ICommandSender sender, String line) {
        String[] words = line.trim().split(" ");
        ICommand command = null;
        // Matches the command name only, and the last match wins; the game's command handler also
        // finds a command by any of its aliases.
        for (ICommand c : Loader.commands()) if (c.func_71517_b().equals(words[0])) command = c;
        if (command == null) tell(sender, "Unknown command /" + words[0]);
        else if (!command.func_71519_b(sender)) tell(sender, "You do not have permission to use this command.");
        else {
            try {
                command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
            } catch (CommandException e) {
                tell(sender, e.getMessage());
            } catch (RuntimeException e) {
                tell(sender, "/" + words[0] + " failed: " + e);
                HostLink.print("command /" + words[0] + " failed: " + e);
                e.printStackTrace();
            }
        }
    }

    private static void tell(ICommandSender sender, String text) {
        sender.func_70006_a(ChatMessageComponent.func_111066_d(text));
    }

    /** The server console (see Launch for the language). */
    public void hostConsole(String line) {
        String[] w = line.split("\\s+", 6);
        String cmd = w[0];
        if ("call".equals(cmd) && w.length > 1) HostLink.call(w[1]);
        else if ("clone".equals(cmd) && w.length > 1) {
            // As an admin's cloner tool: an NPC's entity NBT stored under a name in the CustomNPCs cloner.
            String[] parts = line.split("\\s+", 3);
            CloneController.put(parts[1], tag(parts.length > 2 ? parts[2] : ""));
            HostLink.print("clone " + parts[1] + " stored");
        }
        else if ("say".equals(cmd)) config.hostBroadcast("[Server] " + line.substring(3).trim());
        else if ("list".equals(cmd)) {
            List<String> names = new ArrayList<String>();
            for (Object p : config.field_72404_b) names.add(((EntityPlayerMP) p).field_71092_bJ);
            HostLink.print("players online: " + String.join(", ", names));
        } else if ("op".equals(cmd) && w.length > 1) {
            config.hostOp(w[1]);
            HostLink.print("Opped " + w[1]);
        } else if ("deop".equals(cmd) && w.length > 1) {
            config.hostDeop(w[1]);
            HostLink.print("De-opped " + w[1]);
        } else if (Arrays.asList("gamemode", "kill", "give", "balance", "effect").contains(cmd) && w.length > 1) {
            int at = "gamemode".equals(cmd) ? 2 : 1;
            EntityPlayerMP player = w.length > at ? config.func_72361_f(w[at]) : null;
            if (player == null) HostLink.print("no such player online: " + (w.length > at ? w[at] : ""));
            else player(cmd, player, w);
        } else hostCommand(this, line.startsWith("/") ? line.substring(1) : line);
    }

    private void player(String cmd, EntityPlayerMP player, String[] w) {
        if ("gamemode".equals(cmd)) {
            boolean creative = "1".equals(w[1]);
            HostLink.send(player.field_71092_bJ, "gamemode", creative ? 1 : 0);
            HostLink.print(player.field_71092_bJ + " plays in " + (creative ? "creative" : "survival") + " mode");
        } else if ("kill".equals(cmd)) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
            player.field_71071_by.func_70436_m();
            HostLink.print(player.field_71092_bJ + " died");
        } else if ("give".equals(cmd) && w.length >= 4) give(player, w);
        else if ("effect".equals(cmd) && w.length >= 3) effect(player, w);
        else if ("balance".equals(cmd) && w.length >= 4) {
            // The site plugin's message: PacketSiteBalance's wire form (int packet id 13, int site, int vault).
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                out.writeInt(13);
                out.writeInt(Integer.parseInt(w[2]));
                out.writeInt(Integer.parseInt(w[3]));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            PacketDispatcher.sendPacketToPlayer(new Packet250CustomPayload("baubles_channel", bytes.toByteArray()), player);
            HostLink.print("site balance " + w[2] + ", vault " + w[3] + " sent to " + player.field_71092_bJ);
        } else HostLink.print("Usage: give NAME ID COUNT [DAMAGE [TAG]] | balance NAME SITE VAULT | effect NAME ID [SECONDS [AMPLIFIER]]");
    }

    /** As /effect: SECONDS 30 and AMPLIFIER 0 when left out. */
    private void effect(EntityPlayerMP player, String[] w) {
        int id = Integer.parseInt(w[2]);
        if (id < 0 || id >= Potion.field_76425_a.length || Potion.field_76425_a[id] == null) {
            HostLink.print("no potion with id " + id);
            return;
        }
        int seconds = w.length > 3 ? Integer.parseInt(w[3]) : 30;
        int amplifier = w.length > 4 ? Integer.parseInt(w[4]) : 0;
        player.func_70690_d(new PotionEffect(id, seconds * 20, amplifier));
        HostLink.print("Given " + Potion.field_76425_a[id].func_76393_a() + " (ID " + id + ") * " + amplifier + " to "
                + player.field_71092_bJ + " for " + seconds + " seconds");
    }

    private void give(EntityPlayerMP player, String[] w) {
        int id = Integer.parseInt(w[2]);
        if (id < 0 || id >= Item.field_77698_e.length || Item.field_77698_e[id] == null) {
            HostLink.print("no item with id " + id);
            return;
        }
        ItemStack stack = new ItemStack(id, Integer.parseInt(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 0);
        if (w.length > 5) stack.func_77982_d(tag(w[5]));
        HostLink.print("Given " + HostLink.text(stack) + " to " + player.field_71092_bJ);
        if (!player.field_71071_by.func_70441_a(stack) && stack.field_77994_a > 0) player.func_71021_b(stack);
    }

    /** name=Display Name;lore=line 1|line 2;color=16711680 (display); any other KEY=VALUE: an int or string tag at the top. */
    static NBTTagCompound tag(String text) {
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagCompound display = new NBTTagCompound();
        for (String part : text.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1);
            if ("name".equals(key)) display.func_74778_a("Name", value);
            else if ("color".equals(key)) display.func_74768_a("color", Integer.parseInt(value.trim()));
            else if ("lore".equals(key)) {
                NBTTagList lore = new NBTTagList();
                for (String l : value.split("\\|")) lore.func_74742_a(new NBTTagString("", l));
                display.func_74782_a("Lore", lore);
            } else if (value.trim().matches("-?\\d+")) tag.func_74768_a(key, Integer.parseInt(value.trim()));
            else tag.func_74778_a(key, value);
        }
        if (display.func_74764_b("Name") || display.func_74764_b("color") || display.func_74764_b("Lore"))
            tag.func_74766_a("display", display);
        return tag;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_70006_a(ChatMessageComponent message) {
        HostLink.print(message.toString());
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        return true;
    }

    @Override
    public World func_130014_f_() {
        return world;
    }
}
