/*
 * Entry point of the mod as registered with FML. Its lifecycle handlers pass each event on to the
 * side-specific proxy that FML injects into `proxy`. On server start it loads two server commands
 * by class name and registers them. Static helpers find players by name, using the server's player
 * list on the server side and the client player's world, reached reflectively, on any other side;
 * they also print console messages with a level prefix. Instance state holds an attribute toggle
 * and a nullable player name, and openGui opens GUIs against the FML-injected instance.
 */
package ru.velradex.baubles;

import com.google.gson.Gson;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.relauncher.Side;

import java.util.logging.LogManager;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.command.ICommand;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.handlers.baubles.BaublesStorageProxy;
import ru.velradex.baubles.commons.handlers.baubles.IBaublesHandler;
import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.proxy.CommonProxy;

@SuppressWarnings("LombokGetterMayBeUsed")
@NetworkMod(channels = {"baubles_channel","BaublePet"}, serverSideRequired = true, clientSideRequired = true, packetHandler = PacketListenerCommon.class)
@Mod(modid = "Baubles", version = "1.6.4", name = "Baubles")
public class Baubles {
    public static final boolean SERVER = false;
    // Controls output from log and warning only; error prints regardless.
    private static final boolean LOG = false;

    // Returns a new BaublesHandlerAPI on each call, but that class forwards to one static
    // BaubleHandler, so every returned object reads and writes the same inventories.
    @Deprecated
    public IBaublesHandler getBaubleHandler(){
        return new BaublesHandlerAPI();
    }

    // Stays null until setBaublesStorageProxy assigns it, so any reader must cope with the unset
    // case.
    public static BaublesStorageProxy baublesStorageProxy = null;
    public static Gson gson = new Gson();
    // FML fills this with the mod object for modid Baubles; getInstance and openGui both rely on
    // it being set.
    @Mod.Instance("Baubles")
    private static Baubles instance;
    // FML injects the client or server proxy here by side before preInit runs, which is why the
    // lifecycle handlers call it without a null check.
    @SidedProxy(clientSide = "ru.velradex.baubles.client.proxy.ClientProxy", serverSide = "ru.velradex.baubles.server.proxy.ServerProxy")
    public static CommonProxy proxy;

    public static void setBaublesStorageProxy(final BaublesStorageProxy storageProxy) {
        baublesStorageProxy = storageProxy;
    }

    public static Baubles getInstance() {
        return instance;
    }

    @Mod.EventHandler
    public void preInit(final FMLPreInitializationEvent event) {
        proxy.preInit();
    }

    @Mod.EventHandler
    public void postInit(final FMLPostInitializationEvent event) {
        proxy.postInit();
    }

    @Mod.EventHandler
    public void onStartingServer(final FMLServerStartingEvent event) {
        try {
            // Loading by name keeps a compile-time reference to the server command classes out of
            // this class. Any failure to load, instantiate or cast either command is wrapped in a
            // RuntimeException that propagates out of this handler.
            final Object command = Class.forName("ru.velradex.baubles.server.commands.BaubleCommand").newInstance();
            event.registerServerCommand((ICommand) command);

            final Object pets = Class.forName("ru.velradex.baubles.server.commands.PetsCommand").newInstance();
            event.registerServerCommand((ICommand) pets);
        } catch (final Exception e) {
            throw new RuntimeException("Failed to register /baubles command", e);
        }
    }

    public static @NotNull String getEntityPlayerName(final @NotNull EntityPlayer entityPlayer) {
        return entityPlayer.func_70005_c_();
    }

    // A null name gives null. On the server side the name is looked up through func_72361_f on the
    // server's player list; on any other side a local client player is needed to reach a world to
    // search.
    public static @Nullable EntityPlayer getEntityPlayerOfName(final @Nullable String player) {
        if (player == null) return null;

        if (FMLCommonHandler.instance().getEffectiveSide() == Side.SERVER)
            return MinecraftServer.func_71276_C()
                    .func_71203_ab()
                    .func_72361_f(player);

        EntityPlayer entityPlayer = null;
        // The client player is fetched reflectively; any failure leaves it null
        try {
            entityPlayer = (EntityPlayer) Class.forName("ru.velradex.baubles.client.MinecraftClient")
                    .getMethod("getEntityPlayer")
                    .invoke(null);
        } catch (Exception ignored) {
        }

        // With no client player there is no world to search, so null is returned; otherwise the
        // name is looked up in that player's world through func_72924_a.
        if (entityPlayer != null) {
            final World world = entityPlayer.func_130014_f_();
            return world.func_72924_a(player);
        }

        return null;
    }

    // Messages go to standard output with a level prefix. While LOG is false, log and warning
    // print nothing, and error always prints.
    public static void log(final @NotNull String log) {
        if (LOG) System.out.println("[Baubles] [INFO] " + log);
    }

    public static void warning(final @NotNull String log) {
        if (LOG) System.out.println("[Baubles] [WARNING] " + log);
    }

    public static void error(final @NotNull String log) {
        System.out.println("[Baubles] [ERROR] " + log);
    }

    private static final Logger logger = LogManager.getLogManager().getLogger("Baubles");
    @Getter
    private boolean attributesActive;
    @Getter @Setter @Nullable
    public String player;

    // attributesActive starts false and is changed only here, so two calls bring it back to its
    // earlier value.
    public void changeAttributesActive() {
        this.attributesActive = !attributesActive;
    }

    // Logs the request, then opens GUI guiId against the FML mod instance. It passes the player's
    // world and three double fields cast to int as the x, y and z arguments; the cast truncates
    // toward zero, so -2.7 becomes -2.
    public void openGui(final @NotNull EntityPlayer entityPlayer, final int guiId) {
        Baubles.log(String.format("[%s] %s is opening gui %d", this.getClass().getName(), getEntityPlayerName(entityPlayer), guiId));
        entityPlayer.openGui(Baubles.getInstance(), guiId, entityPlayer.func_130014_f_(), (int) entityPlayer.field_70165_t, (int) entityPlayer.field_70163_u, (int) entityPlayer.field_70161_v);
    }
}
