// Stand-in for launchwrapper (net.minecraft.launchwrapper.LaunchClassLoader): one side's loader; defines classes through the coremods' transformers.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Lives in the launcher's loader; transformers are objects of this loader's own IClassTransformer, called by reflection. */
public class LaunchClassLoader extends URLClassLoader {
    private final List<Object> transformers = new ArrayList<Object>();
    /**
     * Only transformers skip these prefixes in this stub; launchwrapper also keeps a separate list
     * of class-loader exclusions, whose classes it leaves to the parent loader.
     */
    private final List<String> exclusions = new ArrayList<String>();
    private final Consumer<String> log;

    public LaunchClassLoader(URL[] sources, Consumer<String> log) {
        super(sources, ClassLoader.getSystemClassLoader().getParent());
        this.log = log;
        exclusions.add("java.");
        exclusions.add("org.objectweb.asm.");
        exclusions.add("net.minecraft.launchwrapper.");
    }

    public void addTransformerExclusion(String prefix) {
        exclusions.add(prefix);
    }

    /**
     * A transformer that fails to load or construct throws to the caller in this stub, while
     * launchwrapper logs the error and goes on without it.
     */
    public void registerTransformer(String className) throws ReflectiveOperationException {
        exclusions.add(className);
        transformers.add(Class.forName(className, true, this).getConstructor().newInstance());
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = readAll(in);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (!excluded(name)) {
            for (Object transformer : transformers) {
                byte[] before = bytes;
                try {
                    Method transform = transformer.getClass().getMethod("transform", String.class, String.class, byte[].class);
                    bytes = (byte[]) transform.invoke(transformer, name, name, bytes);
                } catch (ReflectiveOperationException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes != before) log.accept("transformed " + name + " with " + transformer.getClass().getName());
            }
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
        return out.toByteArray();
    }

    private boolean excluded(String name) {
        for (String prefix : exclusions)
            if (name.startsWith(prefix)) return true;
        return false;
    }
}
