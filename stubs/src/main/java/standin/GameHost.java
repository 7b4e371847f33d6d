/*
 * Stand-in for the game's loader (FML) and client, used by the example and the tests. It loads
 * the mod once per process, as FML does on a client: it reads the enum extensions that the mod's
 * META-INF/neoforge.mods.toml names, constructs the @Mod class with its mod bus,
 * registers each client @EventBusSubscriber listener on the bus its event belongs to, and
 * posts the registration events on the mod bus. It keeps the model layers and renderers registered.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class GameHost {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern ENUM_EXTENSIONS = Pattern.compile("enumExtensions\\s*=\\s*\"([^\"]+)\"");
    private static GameHost loaded;

    static {
        // The event bus logs through log4j's API; the stand-in has no log4j implementation to find.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final Map<ModelLayerLocation, LayerDefinition> layerDefinitions = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

    private GameHost() {
    }

    public static synchronized GameHost load() {
        if (loaded == null) {
            GameHost host = new GameHost();
            try {
                host.loadMod();
            } catch (ReflectiveOperationException | IOException | URISyntaxException exception) {
                throw new IllegalStateException("The mod failed to load", exception);
            }
            loaded = host;
        }
        return loaded;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> createRenderer(EntityType<T> type) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) renderers.get(type);
        return provider.create(new EntityRendererProvider.Context(layerDefinitions));
    }

    public void renderHud(GuiGraphics graphics) {
        // Only the Post event is fired; the game also fires RenderGuiEvent.Pre before drawing the
        // HUD.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
    }

    private void loadMod() throws ReflectiveOperationException, IOException, URISyntaxException {
        String modsToml;
        try (InputStream input = resource(MODS_TOML)) {
            modsToml = new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher enumExtensions = ENUM_EXTENSIONS.matcher(modsToml);
        if (enumExtensions.find()) {
            loadEnumExtensions(enumExtensions.group(1));
        }

        List<Class<?>> classes = modClasses();
        for (Class<?> modClass : classes) {
            if (modClass.isAnnotationPresent(Mod.class)) {
                // Only a public constructor taking just the mod bus is used here; FML also accepts
                // constructors that take the mod container or the Dist.
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                subscribe(subscriber);
            }
        }

        // Just these five events are posted, once each, and RegisterEvent only for the entity type
        // registry, where FML posts one per registry and many other events.
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layerDefinitions));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
    }

    // Each entry's parameters name the EnumProxy field whose value joins the extended type.
    private static void loadEnumExtensions(String file) throws ReflectiveOperationException, IOException {
        try (Reader reader = new InputStreamReader(resource(file), StandardCharsets.UTF_8)) {
            JsonObject extensions = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement entry : extensions.getAsJsonArray("entries")) {
                // Parameters must be an object naming an EnumProxy field here; a list of constant
                // values, which FML also accepts, fails.
                JsonObject parameters = entry.getAsJsonObject().getAsJsonObject("parameters");
                Class<?> holder = Class.forName(parameters.get("class").getAsString().replace('/', '.'));
                ((EnumProxy<?>) holder.getField(parameters.get("field").getAsString()).get(null)).getValue();
            }
        }
    }

    // The classes of the folder that holds the mod's neoforge.mods.toml.
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(GameHost.class.getClassLoader().getResource(MODS_TOML).toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            String className = name.substring(0, name.length() - ".class".length()).replace(root.getFileSystem().getSeparator(), ".");
            classes.add(Class.forName(className, false, GameHost.class.getClassLoader()));
        }
        return classes;
    }

    private void subscribe(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                Class<? extends Event> eventType = method.getParameterTypes()[0].asSubclass(Event.class);
                IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
                addListener(bus, eventType, method);
            }
        }
    }

    private static <T extends Event> void addListener(IEventBus bus, Class<T> eventType, Method method) {
        // Every listener gets normal priority and skips cancelled events, ignoring the
        // @SubscribeEvent priority and receiveCanceled that FML honours.
        bus.addListener(EventPriority.NORMAL, false, eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            } catch (InvocationTargetException exception) {
                if (exception.getCause() instanceof RuntimeException runtimeException) {
                    throw runtimeException;
                }
                throw new IllegalStateException(exception.getCause());
            }
        });
    }

    private static InputStream resource(String name) throws IOException {
        InputStream input = GameHost.class.getClassLoader().getResourceAsStream(name);
        if (input == null) {
            throw new IOException("Missing mod resource " + name);
        }
        return input;
    }
}
