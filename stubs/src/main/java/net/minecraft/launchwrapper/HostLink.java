// Stand-in for launchwrapper (net.minecraft.launchwrapper): the in-loader end of the host's link between sides (not a real class).
package net.minecraft.launchwrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.INetworkManager;
import net.minecraft.server.MinecraftServer;

/** Messages are Object[] of JDK types only (String, Integer, Boolean, Double, byte[], Object[]). */
public final class HostLink {
    /** Outgoing messages; a server message starts with the target player name or "*". Null without a link. */
    public static Consumer<Object[]> out;
    /** The network manager each side hands to the mod's handlers. */
    public static final INetworkManager MANAGER = new INetworkManager() {
    };
    private static Consumer<String> printer;

    /** Called by Launch inside a fresh side loader (name null: the server); returns the side's inbox. */
    public static Consumer<Object[]> boot(String name, List<String> modJars, Consumer<Object[]> link, Consumer<String> print) {
        out = link;
        printer = print;
        if (name == null) {
            FMLCommonHandler.setSide(Side.SERVER);
            MinecraftServer server = new MinecraftServer(new File("."));
            loadMods(modJars, Side.SERVER);
            print("Done");
            return server::hostReceive;
        }
        FMLCommonHandler.setSide(Side.CLIENT);
        Minecraft mc = new Minecraft(name);
        // CustomNPCs (beside the mod) registers its NPC entity at client start.
        noppes.npcs.CustomNpcs.registerEntities();
        loadMods(modJars, Side.CLIENT);
        return mc::hostReceive;
    }

    /** A failing mod is reported and the side runs on, so the rest of a run stays visible. */
    private static void loadMods(List<String> modJars, Side side) {
        try {
            Loader.loadMods(modJars, side);
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            print("error: mod loading failed: " + cause);
            e.printStackTrace();
        }
    }

    /** Console "call CLASS.METHOD": a public static no-argument method, as another mod would call it. */
    public static void call(String target) {
        int dot = target.lastIndexOf('.');
        try {
            Object result = Class.forName(target.substring(0, dot), true, HostLink.class.getClassLoader())
                    .getMethod(target.substring(dot + 1)).invoke(null);
            print("called " + target + (result == null ? "" : " = " + result));
        } catch (ReflectiveOperationException | RuntimeException e) {
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            print("call " + target + " failed: " + cause);
        }
    }

    public static void send(Object... message) {
        if (out != null) out.accept(message);
    }

    /** A line of this side: to the host (which adds the side's prefix), else to System.out with "[server] " or "[client] ". */
    public static void print(String line) {
        if (printer != null) printer.accept(line);
        else System.out.println((FMLCommonHandler.instance().getEffectiveSide() == Side.SERVER ? "[server] " : "[client] ") + line);
    }

    public static byte[] bytes(ItemStack stack) {
        if (stack == null) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CompressedStreamTools.func_74800_a(stack.func_77955_b(new NBTTagCompound()), new DataOutputStream(bytes));
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ItemStack stack(Object bytes) {
        if (bytes == null) return null;
        try {
            return ItemStack.func_77949_a(CompressedStreamTools.func_74794_a(
                    new DataInputStream(new ByteArrayInputStream((byte[]) bytes))));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(ItemStack stack) {
        if (stack == null) return "-";
        String tag = stack.func_77942_o() ? String.valueOf(stack.func_77978_p()) : "";
        return stack + (tag.indexOf('[') < 0 ? "" : " " + tag.substring(tag.indexOf('[')));
    }
}
