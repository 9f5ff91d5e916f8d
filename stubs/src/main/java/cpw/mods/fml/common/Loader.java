// Stand-in for FML (cpw.mods.fml.common.Loader): finds and loads the @Mod classes of one side (instance, proxy, channels, lifecycle).
package cpw.mods.fml.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.command.ICommand;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.network.packet.Packet250CustomPayload;

public class Loader {
    private static final Map<String, Object> MODS = new LinkedHashMap<String, Object>();
    private static final Map<String, IPacketHandler> CHANNELS = new LinkedHashMap<String, IPacketHandler>();
    private static final List<ICommand> COMMANDS = new ArrayList<ICommand>();

    /** In-process: load one @Mod class on the given side and run its lifecycle. */
    public static Object load(Class<?> modClass, Side side) {
        loadAll(Collections.<Class<?>>singletonList(modClass), side);
        return MODS.get(modClass.getAnnotation(Mod.class).modid());
    }

    /** Host: every @Mod class found in the given jars (or class folders), loaded by this loader. */
    public static void loadMods(List<String> jars, Side side) {
        List<Class<?>> found = new ArrayList<Class<?>>();
        for (String jar : jars) {
            try {
                for (String name : scan(new File(jar))) {
                    Class<?> type = Class.forName(name, false, Loader.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class) && !found.contains(type)) found.add(type);
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read mod " + jar, e);
            }
        }
        loadAll(found, side);
    }

    public static void loadAll(List<Class<?>> modClasses, Side side) {
        FMLCommonHandler.setSide(side);
        List<Object> loaded = new ArrayList<Object>();
        try {
            for (Class<?> type : modClasses) loaded.add(construct(type, side));
            // Only pre-init and post-init run here, and server-starting follows at once on the
            // server side. Real FML also fires FMLInitializationEvent between pre-init and
            // post-init, and fires server-starting only when a server actually starts.
            for (Object mod : loaded) lifecycle(mod, new FMLPreInitializationEvent());
            for (Object mod : loaded) lifecycle(mod, new FMLPostInitializationEvent());
            if (side == Side.SERVER)
                for (Object mod : loaded) lifecycle(mod, new FMLServerStartingEvent(COMMANDS));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mod loading failed", e);
        }
        for (ICommand command : COMMANDS) HostLink.print("command /" + command.func_71517_b());
    }

    private static Object construct(Class<?> type, Side side) throws ReflectiveOperationException {
        Mod mod = type.getAnnotation(Mod.class);
        Object instance = type.getConstructor().newInstance();
        MODS.put(mod.modid(), instance);
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, instance);
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                String name = side == Side.SERVER ? proxy.serverSide() : proxy.clientSide();
                field.set(null, Class.forName(name, true, type.getClassLoader()).getConstructor().newInstance());
            }
        }
        NetworkMod network = type.getAnnotation(NetworkMod.class);
        if (network != null) {
            IPacketHandler handler = network.packetHandler().getConstructor().newInstance();
            for (String channel : network.channels()) CHANNELS.put(channel, handler);
        }
        HostLink.print("loaded mod " + mod.modid() + " " + mod.version());
        return instance;
    }

    private static void lifecycle(Object mod, Object event) throws ReflectiveOperationException {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == event.getClass()) {
                method.setAccessible(true);
                method.invoke(mod, event);
            }
        }
    }

    /** Names of the classes in a jar or folder whose bytes mention the @Mod annotation type. */
    static List<String> scan(File source) throws IOException {
        byte[] marker = "Lcpw/mods/fml/common/Mod;".getBytes(StandardCharsets.US_ASCII);
        List<String> names = new ArrayList<String>();
        if (source.isDirectory()) {
            Path root = source.toPath();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
            }
            for (Path file : files)
                if (contains(Files.readAllBytes(file), marker)) names.add(className(root.relativize(file).toString()));
            return names;
        }
        try (JarFile jar = new JarFile(source)) {
            Manifest manifest = jar.getManifest();
            if (manifest != null && manifest.getMainAttributes().getValue("FMLCorePlugin") != null
                    && !"true".equals(manifest.getMainAttributes().getValue("FMLCorePluginContainsFMLMod")))
                return names;
            List<JarEntry> entries = new ArrayList<JarEntry>();
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) entries.add(e.nextElement());
            entries.sort((a, b) -> a.getName().compareTo(b.getName()));
            for (JarEntry entry : entries) {
                if (!entry.getName().endsWith(".class")) continue;
                try (InputStream in = jar.getInputStream(entry)) {
                    if (contains(LaunchClassLoader.readAll(in), marker)) names.add(className(entry.getName()));
                }
            }
        }
        return names;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('\\', '/').replace('/', '.');
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i + marker.length <= data.length; i++) {
            for (int j = 0; j < marker.length; j++)
                if (data[i + j] != marker[j]) continue outer;
            return true;
        }
        return false;
    }

    public static Object modInstance(String modid) {
        return MODS.get(modid);
    }

    public static String modId(Object mod) {
        for (Map.Entry<String, Object> e : MODS.entrySet())
            if (e.getValue() == mod) return e.getKey();
        return null;
    }

    public static List<ICommand> commands() {
        return COMMANDS;
    }

    public static IPacketHandler packetHandler(String channel) {
        return CHANNELS.get(channel);
    }

    /** A link message {payload, channel, bytes} to the channel's packet handler, as from the other side. */
    public static void receive(Object[] m, Player player) {
        IPacketHandler handler = packetHandler((String) m[1]);
        if (handler != null) handler.onPacketData(HostLink.MANAGER, new Packet250CustomPayload((String) m[1], (byte[]) m[2]), player);
    }
}
