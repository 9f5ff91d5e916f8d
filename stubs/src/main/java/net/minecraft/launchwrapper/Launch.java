// Stand-in for launchwrapper (net.minecraft.launchwrapper.Launch): starts a dedicated server and its clients, each in its own loader, and reads the console.
package net.minecraft.launchwrapper;

/*
 * java -cp <stubs + libraries> net.minecraft.launchwrapper.Launch [--mod JAR]... [SCRIPT]   (no SCRIPT: stdin)
 * The side loaders see the launcher's class path (system property host.classpath if set, else java.class.path)
 * plus the mod jars. One line = one command; '#' starts a comment. Every printed line names its side:
 * "[server] ...", "[client NAME] ...", "[host] ..." (what a side writes to System.out gets its prefix too);
 * each input line is echoed as "> line". Link messages are delivered after every line.
 *
 * Host:    join NAME | leave NAME | tick [N] | stop (also at the end of the script)
 * Server console (the console is an op):
 *          op NAME | deop NAME | gamemode 0|1 NAME | kill NAME | give NAME ID COUNT [DAMAGE [TAG]] | say TEXT | list
 *          /COMMAND ARGS (a registered command, e.g. /baubles Bob; the slash may be left out)
 *          balance NAME SITE VAULT (PacketSiteBalance to NAME on baubles_channel, as the site plugin sends it)
 *          effect NAME ID [SECONDS [AMPLIFIER]] (as /effect: potion 1-23, 30 seconds and amplifier 0 if left out)
 *          call CLASS.METHOD (a public static no-argument method, as another mod would call it)
 *          clone NAME [TAG] (an NPC's NBT, TAG as below, stored under NAME in the CustomNPCs cloner)
 *          TAG = ';'-separated key=value: name=Display Name;lore=line 1|line 2;color=16711680 (display/color);
 *          any other key=VALUE is an int (or string) tag at the top (e.g. BigCount=50).
 * Player:  NAME ACTION, ACTION one of
 *          key KEY (LWJGL name: E, Q, ESCAPE, 1..9, RETURN, BACK, ...) | type TEXT | chat TEXT | /COMMAND ARGS
 *          | click X Y [left|right|middle] [shift] (GUI coordinates) | click slot N [right] [shift] (the middle of
 *          container slot N of the open screen) | drag X Y X2 Y2 (left button down at X Y, up at X2 Y2)
 *          | mouse X Y | wheel DWHEEL (LWJGL, 120 a notch)
 *          | frame (draw one frame) | show (screen, last frame, container slots, inventory, entities)
 *          | tooltip [SLOT|held] (no SLOT: the hovered slot) | advanced on|off | display W H (window pixels)
 *          | attr KEY VALUE (CustomNPCs attribute) | shown KEY VALUE (its displayed value, AttributeDisplay.getValue)
 *          | bonus SET KEY VALUE (a set bonus in ATTRIBUTE_SET_MAP) | setting ID INDEX (GUIAPI choice) | call CLASS.METHOD
 *          ("attr NAME KEY VALUE" and "setting NAME ID INDEX" work as well)
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Launch {
    private final List<String> mods;
    private final List<String> output = new ArrayList<String>();
    private final PrintStream stdout = System.out;
    private final Map<ClassLoader, String> prefixes = new HashMap<ClassLoader, String>();
    private final ArrayDeque<Object[]> toServer = new ArrayDeque<Object[]>();
    private final Map<String, Side> clients = new LinkedHashMap<String, Side>();
    private Side server;
    private boolean stopped;

    private static final class Side {
        LaunchClassLoader loader;
        Consumer<Object[]> inbox;
        final ArrayDeque<Object[]> queue = new ArrayDeque<Object[]>();
    }

    private Launch(List<String> mods) {
        this.mods = mods;
    }

    public static void main(String[] args) throws IOException {
        List<String> mods = new ArrayList<String>();
        String script = null;
        for (int i = 0; i < args.length; i++) {
            if ("--mod".equals(args[i]) && i + 1 < args.length) mods.add(args[++i]);
            else script = args[i];
        }
        InputStream in = script == null ? System.in : Files.newInputStream(Paths.get(script));
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Iterator<String> lines = reader.lines().iterator();
        new Launch(mods).run(lines);
    }

    /** Runs a script; returns every printed line (they are printed as well). */
    public static List<String> run(List<String> modJars, List<String> scriptLines) {
        Launch launch = new Launch(new ArrayList<String>(modJars));
        launch.run(scriptLines.iterator());
        return launch.output;
    }

    private void run(Iterator<String> lines) {
        LineCapture capture = new LineCapture();
        try {
            System.setOut(new PrintStream(capture, true, "UTF-8"));
            server = new Side();
            server.inbox = boot(server, null);
            while (!stopped && lines.hasNext()) {
                String line = lines.next().trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                print("> " + line);
                try {
                    command(line);
                } catch (RuntimeException e) {
                    error(e);
                }
                pump();
            }
            if (!stopped) stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            capture.line();
            System.setOut(stdout);
        }
    }

    /** What a side prints to System.out is kept too, with the side's prefix (the side is the context loader). */
    private final class LineCapture extends OutputStream {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        @Override
        public void write(int b) {
            if (b == '\n') line();
            else buffer.write(b);
        }

        void line() {
            if (buffer.size() == 0) return;
            String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            buffer.reset();
            String prefix = prefixes.get(Thread.currentThread().getContextClassLoader());
            print((prefix == null ? "" : prefix) + (text.endsWith("\r") ? text.substring(0, text.length() - 1) : text));
        }
    }

    private void command(String line) {
        String[] w = line.split("\\s+", 3);
        String rest = w.length > 2 ? w[2] : "";
        if ("join".equals(w[0]) && w.length > 1) join(w[1]);
        else if ("leave".equals(w[0]) && w.length > 1) leave(w[1]);
        else if ("stop".equals(w[0])) stop();
        else if ("tick".equals(w[0])) {
            int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
            for (int i = 0; i < n; i++) tick();
        } else if (("attr".equals(w[0]) || "setting".equals(w[0])) && w.length > 1 && clients.containsKey(w[1]))
            deliver(clients.get(w[1]), "action", w[0] + " " + rest);
        else if (clients.containsKey(w[0]))
            deliver(clients.get(w[0]), "action", line.substring(w[0].length()).trim());
        else deliver(server, "console", line);
    }

    private void join(String name) {
        if (clients.containsKey(name)) {
            print("[host] " + name + " is already online");
            return;
        }
        Side client = new Side();
        client.inbox = boot(client, name);
        if (client.inbox == null) return;
        clients.put(name, client);
        deliver(client, "connect");
    }

    private void leave(String name) {
        Side client = clients.get(name);
        if (client == null) {
            print("[host] " + name + " is not online");
            return;
        }
        deliver(client, "disconnect");
        pump();
        clients.remove(name);
        close(client);
    }

    private void stop() {
        for (String name : new ArrayList<String>(clients.keySet())) leave(name);
        deliver(server, "stop");
        close(server);
        stopped = true;
    }

    private void tick() {
        deliver(server, "tick");
        pump();
        for (Side client : new ArrayList<Side>(clients.values())) {
            deliver(client, "tick");
            pump();
        }
    }

    /** Delivers link messages one at a time until every queue is empty; the server's queue goes first. */
    private void pump() {
        for (int guard = 0; guard < 1000000; guard++) {
            Object[] message = toServer.poll();
            if (message != null) {
                deliver(server, "net", message[0], message[1]);
                continue;
            }
            Side next = null;
            for (Side client : clients.values())
                if (!client.queue.isEmpty()) {
                    next = client;
                    break;
                }
            if (next == null) return;
            deliver(next, "net", next.queue.poll());
        }
        print("[host] link: too many messages");
    }

    private void fromServer(Object[] message) {
        Object[] body = Arrays.copyOfRange(message, 1, message.length);
        for (Map.Entry<String, Side> client : clients.entrySet())
            if ("*".equals(message[0]) || client.getKey().equals(message[0])) client.getValue().queue.add(body);
    }

    private void deliver(Side side, Object... message) {
        if (side.inbox == null) return;
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(side.loader);
        try {
            side.inbox.accept(message);
        } catch (Throwable t) {
            error(t);
        } finally {
            Thread.currentThread().setContextClassLoader(before);
        }
    }

    private void error(Throwable t) {
        while (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
        print("[host] error: " + t);
        t.printStackTrace();
    }

    @SuppressWarnings("unchecked")
    private Consumer<Object[]> boot(Side side, String name) {
        String prefix = name == null ? "[server] " : "[client " + name + "] ";
        Consumer<String> printer = s -> print(prefix + s);
        if (name == null) printer.accept("starting the dedicated server");
        List<URL> urls = new ArrayList<URL>();
        String path = System.getProperty("host.classpath", System.getProperty("java.class.path"));
        try {
            for (String mod : mods) urls.add(new File(mod).toURI().toURL());
            for (String entry : path.split(File.pathSeparator))
                if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        side.loader = new LaunchClassLoader(urls.toArray(new URL[0]), printer);
        prefixes.put(side.loader, prefix);
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(side.loader);
        try {
            for (String mod : mods) coremod(side.loader, mod, printer);
            Consumer<Object[]> link = name == null ? this::fromServer : m -> toServer.add(new Object[]{name, m});
            return (Consumer<Object[]>) Class.forName("net.minecraft.launchwrapper.HostLink", true, side.loader)
                    .getMethod("boot", String.class, List.class, Consumer.class, Consumer.class)
                    .invoke(null, name, mods, link, printer);
        } catch (Throwable t) {
            error(t);
            return null;
        } finally {
            Thread.currentThread().setContextClassLoader(before);
        }
    }

    /** As FML does for a jar whose manifest names an FMLCorePlugin: create it and register its transformers. */
    private void coremod(LaunchClassLoader loader, String mod, Consumer<String> printer) throws Exception {
        Manifest manifest = manifest(new File(mod));
        String plugin = manifest == null ? null : manifest.getMainAttributes().getValue("FMLCorePlugin");
        if (plugin == null) return;
        loader.addTransformerExclusion(plugin);
        Class<?> type = Class.forName(plugin, true, loader);
        for (java.lang.annotation.Annotation a : type.getAnnotations())
            if (a.annotationType().getSimpleName().equals("TransformerExclusions"))
                for (String prefixOf : (String[]) a.annotationType().getMethod("value").invoke(a))
                    loader.addTransformerExclusion(prefixOf);
        Object instance = type.getConstructor().newInstance();
        String[] transformers = (String[]) type.getMethod("getASMTransformerClass").invoke(instance);
        for (String transformer : transformers == null ? new String[0] : transformers) {
            loader.registerTransformer(transformer);
            printer.accept("coremod " + type.getSimpleName() + ": transformer " + transformer);
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("runtimeDeobfuscationEnabled", Boolean.FALSE);
        data.put("coremodLocation", new File(mod));
        type.getMethod("injectData", Map.class).invoke(instance, data);
    }

    static Manifest manifest(File mod) throws IOException {
        if (mod.isDirectory()) {
            File file = new File(mod, "META-INF/MANIFEST.MF");
            if (!file.isFile()) return null;
            try (InputStream in = Files.newInputStream(file.toPath())) {
                return new Manifest(in);
            }
        }
        try (JarFile jar = new JarFile(mod)) {
            return jar.getManifest();
        }
    }

    private static void close(Side side) {
        try {
            if (side.loader != null) side.loader.close();
        } catch (IOException ignored) {
        }
    }

    private void print(String line) {
        output.add(line);
        stdout.println(line);
    }
}
