// Stand-in host bootstrap (not Forge or the game): loads the mod as Forge does, starts a world and an integrated client.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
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
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** The mods load once per process, as in the game; each start() begins a new world, ending the one before. */
public final class StandInHost {
    private static final List<String> ENTRIES = new ArrayList<>();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static StandInHost running;

    public final MinecraftServer server = startServer();
    public final Minecraft client = Minecraft.m_91087_();

    public static StandInHost start() {
        if (running != null) running.stop();
        if (MOD_BUSES.isEmpty()) loadMods();
        Path configDir = Path.of(System.getProperty("standin.configDir", "config"));
        for (ModConfig config : ModLoadingContext.get().configs) config.spec.load(configDir.resolve(config.fileName));
        return running = new StandInHost();
    }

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

    public void tick() {
        server.tick();
        client.tick();
    }

    public int command(ServerPlayer player, String line) {
        return server.m_129892_().m_230957_(player.m_20203_(), line);
    }

    public void stop() {
        if (client.connectedPlayer != null) client.logout();
        for (ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) server.m_6846_().remove(player);
        if (running == this) running = null;
    }

    private static void loadMods() {
        ClassLoader loader = StandInHost.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
                Path root = Path.of(uri).getParent().getParent();
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String name = root.relativize(file).toString().replace('\\', '/');
                        ENTRIES.add(name);
                        if (name.endsWith(".class") && !name.endsWith("-info.class")) {
                            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                        }
                    }
                }
                for (String table : Files.readString(Path.of(uri)).split("(?m)^(?=\\[)")) {
                    Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(table);
                    if (table.startsWith("[[mods]]") && m.find()) loadMod(m.group(1), classes);
                }
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // RegisterEvent goes out only for blocks, items, entity types and sound events; Forge
        // posts one for every registry.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.SOUND_EVENTS)) {
            postToMods(new RegisterEvent(registry));
        }
        postToMods(new EntityAttributeCreationEvent());
        postToMods(new EntityRenderersEvent.RegisterRenderers());
        postToMods(new RegisterDimensionSpecialEffectsEvent());
    }

    private static void loadMod(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus bus = new IEventBus();
        MOD_BUSES.add(bus);
        ModLoadingContext.get().activeModId = modId;
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(bus);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            var constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().isEmpty() && !s.modid().equals(modId)) continue;
            if (Arrays.asList(s.value()).contains(Dist.CLIENT)) {
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    private static void postToMods(Event event) {
        for (IEventBus bus : MOD_BUSES) bus.post(event);
    }

    private static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        server.addLevel(new ServerLevel(server, Level.f_46428_, -64, 384));
        for (String entry : ENTRIES) {
            Matcher m = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json").matcher(entry);
            if (!m.matches()) continue;
            ResourceLocation type = new ResourceLocation(json(entry, "type"));
            String typeFile = "data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json";
            server.addLevel(new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation(m.group(1), m.group(2))),
                    Integer.parseInt(json(typeFile, "min_y")), Integer.parseInt(json(typeFile, "height"))));
        }
        Commands commands = new Commands();
        server.setCommands(commands);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        return server;
    }

    /** The first value of the key in the mod's JSON file (there, the top-level one). */
    private static String json(String resource, String key) {
        try (InputStream in = StandInHost.class.getClassLoader().getResourceAsStream(resource)) {
            Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",\\s}]+)")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            m.find();
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
