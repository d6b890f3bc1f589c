// Stand-in host bootstrap (not Forge or the game): loads the mod as Forge does, starts a world and an integrated client.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The mods are loaded once per process, as the game does; each start() then begins a new world
 * (a new server with its levels and commands), ending the one before.
 */
public final class StandInHost {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    /** Each mods.toml's classpath root (a directory or a jar), with its entries' names. */
    private static final Map<Path, List<String>> ROOTS = new LinkedHashMap<>();
    /** Mod id -> its mod bus, in loading order. */
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static StandInHost running;

    public final MinecraftServer server;
    public final Minecraft client;
    /** The mod bus of the (last) loaded mod. */
    public final IEventBus modBus;

    private StandInHost(MinecraftServer server, Minecraft client, IEventBus modBus) {
        this.server = server;
        this.client = client;
        this.modBus = modBus;
    }

    /** Loads the mods (first call only) and starts a new world; a previous world is stopped first. */
    public static synchronized StandInHost start() {
        if (running != null) running.stop();
        if (MOD_BUSES.isEmpty()) loadMods();
        // Each start reads the registered configs from their files again, as a new game start does.
        Path configDir = Path.of(System.getProperty("standin.configDir", "config"));
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec.load(configDir.resolve(config.fileName));
        }
        IEventBus lastBus = null;
        for (IEventBus bus : MOD_BUSES.values()) lastBus = bus;
        running = new StandInHost(startServer(), Minecraft.m_91087_(), lastBus);
        return running;
    }

    /**
     * A new player in the overworld at (0.5, 64, 0.5), or on the ground there when there is ground.
     * The integrated client logs in as the first player; later ones join without a client.
     */
    public ServerPlayer login(String name, int permissionLevel) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, overworld, name);
        player.setPermissionLevel(permissionLevel);
        int ground = overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
        player.m_6034_(0.5, ground > overworld.m_141937_() ? ground : 64, 0.5);
        server.m_6846_().placeNewPlayer(player);
        if (client.connectedPlayer == null) client.login(player);
        return player;
    }

    /** One server tick, then one client tick. */
    public void tick() {
        server.tick();
        client.tick();
    }

    /** Runs the line (a leading '/' allowed) as the player's command; returns the command's result. */
    public int command(ServerPlayer player, String line) {
        return server.m_129892_().m_230957_(player.m_20203_(), line);
    }

    /** Ends this world: the client logs out, then the server's players leave. */
    public synchronized void stop() {
        if (client.connectedPlayer != null) client.logout();
        for (ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) server.m_6846_().remove(player);
        if (running == this) running = null;
    }

    // ---- loading, as Forge does it ----

    private static void loadMods() {
        ClassLoader loader = StandInHost.class.getClassLoader();
        Map<String, Path> modRoots = new LinkedHashMap<>();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                Path root = rootOf(url);
                ROOTS.put(root, entries(root));
                String text;
                try (InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // modId lines of [[mods]] tables (dependency tables name other mods' ids).
                String table = "";
                for (String line : text.split("\\R")) {
                    if (line.strip().startsWith("[")) table = line.strip();
                    Matcher m = MOD_ID.matcher(line);
                    if (table.equals("[[mods]]") && m.find()) modRoots.put(m.group(1), root);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (modRoots.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml on the classpath");

        // Construct each @Mod class with its own mod bus, then register its event subscribers.
        for (Map.Entry<String, Path> mod : modRoots.entrySet()) {
            String modId = mod.getKey();
            List<Class<?>> classes = classes(loader, ROOTS.get(mod.getValue()));
            IEventBus bus = new EventBus();
            MOD_BUSES.put(modId, bus);
            Class<?> main = null;
            for (Class<?> c : classes) {
                Mod annotation = c.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) main = c;
            }
            if (main == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class for " + mod.getValue());
            construct(main, modId, bus);
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null) continue;
                if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) continue;
                // The integrated client loads what is marked for the client.
                if (!Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
            }
        }

        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.SOUND_EVENTS)) {
            postToMods(new RegisterEvent(registry));
        }
        EntityAttributeCreationEvent attributes = postToMods(new EntityAttributeCreationEvent());
        attributes.getAttributes().forEach((type, supplier) -> type.setAttributes(supplier));
        EntityRenderersEvent.RegisterRenderers renderers = postToMods(new EntityRenderersEvent.RegisterRenderers());
        renderers.getRegistrations().forEach(StandInHost::giveRenderer);
        RegisterDimensionSpecialEffectsEvent effects = postToMods(new RegisterDimensionSpecialEffectsEvent());
        effects.getEffects().forEach(DimensionSpecialEffects::register);
    }

    private static <T extends net.minecraft.world.entity.Entity> void giveRenderer(
            EntityRenderersEvent.Registration<T> registration) {
        Minecraft.m_91087_().m_91290_().register(registration.type(), registration.provider());
    }

    private static void construct(Class<?> main, String modId, IEventBus bus) {
        ModLoadingContext.get().activeModId = modId;
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
        try {
            var constructor = main.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException runtime) throw runtime;
            if (cause instanceof Error error) throw error;
            throw new IllegalStateException("Could not construct " + main.getName(), cause);
        } finally {
            ModLoadingContext.get().activeModId = null;
            FMLJavaModLoadingContext.setCurrent(null);
        }
    }

    private static <E extends Event> E postToMods(E event) {
        for (IEventBus bus : MOD_BUSES.values()) bus.post(event);
        return event;
    }

    private static Path rootOf(URL tomlUrl) throws IOException {
        try {
            if (tomlUrl.getProtocol().equals("jar")) {
                return Path.of(((JarURLConnection) tomlUrl.openConnection()).getJarFileURL().toURI());
            }
            // .../META-INF/mods.toml -> ...
            return Path.of(tomlUrl.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The names of every file under the root, with '/' separators, sorted. */
    private static List<String> entries(Path root) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile)
                        .forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry entry = e.nextElement();
                    if (!entry.isDirectory()) names.add(entry.getName());
                }
            }
        }
        names.sort(null);
        return names;
    }

    private static List<Class<?>> classes(ClassLoader loader, List<String> entries) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : entries) {
            if (!name.endsWith(".class") || name.endsWith("module-info.class") || name.endsWith("package-info.class")) {
                continue;
            }
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                classes.add(Class.forName(className, false, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load " + className, e);
            }
        }
        return classes;
    }

    // ---- the world ----

    private static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        server.addLevel(new ServerLevel(server, Level.f_46428_, -64, 384));
        ClassLoader loader = StandInHost.class.getClassLoader();
        Pattern dimension = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json");
        for (List<String> entries : ROOTS.values()) {
            for (String entry : entries) {
                Matcher m = dimension.matcher(entry);
                if (!m.matches()) continue;
                Map<String, String> dim = readJson(loader, entry);
                String typeName = dim.get("type");
                if (typeName == null) throw new IllegalStateException(entry + " names no dimension type");
                ResourceLocation type = new ResourceLocation(typeName);
                Map<String, String> dimType = readJson(loader,
                        "data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json");
                int minY = Integer.parseInt(dimType.get("min_y"));
                int height = Integer.parseInt(dimType.get("height"));
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_,
                        new ResourceLocation(m.group(1), m.group(2)));
                server.addLevel(new ServerLevel(server, key, minY, height));
            }
        }
        Commands commands = new Commands();
        server.setCommands(commands);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        return server;
    }

    /** The top-level keys of a JSON object with their string or number values; nested values are skipped. */
    private static Map<String, String> readJson(ClassLoader loader, String resource) {
        String s;
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Missing " + resource + " on the classpath");
            s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> values = new HashMap<>();
        int[] at = {skip(s, 0)};
        expect(s, at, '{', resource);
        while (true) {
            at[0] = skip(s, at[0]);
            if (s.charAt(at[0]) == '}') break;
            String key = string(s, at);
            at[0] = skip(s, at[0]);
            expect(s, at, ':', resource);
            at[0] = skip(s, at[0]);
            char c = s.charAt(at[0]);
            if (c == '"') {
                values.put(key, string(s, at));
            } else if (c == '{' || c == '[') {
                nested(s, at);
            } else {
                int start = at[0];
                while (",}".indexOf(s.charAt(at[0])) < 0 && !Character.isWhitespace(s.charAt(at[0]))) at[0]++;
                values.put(key, s.substring(start, at[0]));
            }
            at[0] = skip(s, at[0]);
            if (s.charAt(at[0]) == ',') at[0]++;
        }
        return values;
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        if (i >= s.length()) throw new IllegalStateException("JSON ends early");
        return i;
    }

    private static void expect(String s, int[] at, char c, String resource) {
        if (s.charAt(at[0]) != c) throw new IllegalStateException("Expected '" + c + "' at " + at[0] + " in " + resource);
        at[0]++;
    }

    private static String string(String s, int[] at) {
        StringBuilder out = new StringBuilder();
        at[0]++; // opening quote
        for (char c = s.charAt(at[0]); c != '"'; c = s.charAt(at[0])) {
            if (c == '\\') c = s.charAt(++at[0]);
            out.append(c);
            at[0]++;
        }
        at[0]++;
        return out.toString();
    }

    private static void nested(String s, int[] at) {
        int depth = 0;
        do {
            char c = s.charAt(at[0]);
            if (c == '"') {
                string(s, at);
                continue;
            }
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            at[0]++;
        } while (depth > 0);
    }
}
