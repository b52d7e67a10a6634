package net.fabricmc.loader.impl.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's class loading: the system class loader. It defines the game's, the
 * stand-ins' and the mod's classes itself, each passed through Mixin's transformer, and leaves the
 * JDK and the real libraries to its parent. Mixin starts on the first class it defines, with the
 * mixin configs that fabric.mod.json names.
 */
public final class HostClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] PARENT_PACKAGES = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.joml.", "org.lwjgl.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.", "net.fabricmc.loader.impl.boot."};

    static HostClassLoader instance;
    private static final Object BOOT_LOCK = new Object();
    private static volatile IMixinTransformer transformer;
    private static boolean booting;

    public HostClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                boolean synthetic = name.startsWith("org.spongepowered.asm.synthetic.");
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                if (!synthetic && (isParentPackage(name) || url == null || url.getProtocol().equals("jrt"))) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes = transform(name, synthetic ? null : read(url));
                if (bytes == null) throw new ClassNotFoundException(name);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean isParentPackage(String name) {
        for (String p : PARENT_PACKAGES) if (name.startsWith(p)) return true;
        return false;
    }

    private static byte[] read(URL url) throws ClassNotFoundException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(url.toString(), e);
        }
    }

    private byte[] transform(String name, byte[] bytes) {
        synchronized (BOOT_LOCK) {
            if (transformer == null) {
                if (booting) return bytes;
                booting = true;
                try {
                    bootMixin();
                } finally {
                    booting = false;
                }
            }
        }
        return transformer.transformClassBytes(name, name, bytes);
    }

    private void bootMixin() {
        MixinBootstrap.init();
        // Fabric Loader sets the side from the environment it launched in; here it is always
        // CLIENT, even for server code.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try (InputStream in = getParent().getResourceAsStream("fabric.mod.json")) {
            if (in != null) {
                // Only the first fabric.mod.json the parent finds is read, and each mixins entry
                // must be a plain string, whereas Fabric Loader reads every mod's file and also
                // accepts objects with a config and an environment.
                for (JsonElement config : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException("Mixin could not start", e);
        }
        transformer = HostMixinService.factory.createTransformer();
    }
}
