// Stand-in for Forge's mod loading: loads the mod in a folder or jar as a client would, and prints what it registered.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInLoader {
    public static final List<String> VANILLA_TABS = List.of("building_blocks", "colored_blocks", "natural_blocks", "functional_blocks",
            "redstone_blocks", "tools_and_utilities", "combat", "food_and_drinks", "ingredients", "spawn_eggs", "op_blocks");

    public final String modId;
    public final IEventBus modBus = new EventBus();
    /** What each creative tab received, by tab id. */
    public final Map<String, List<Item>> tabs = new LinkedHashMap<>();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();

    private StandInLoader(String modId) { this.modId = modId; }

    public static void main(String[] args) throws Exception {
        StandInLoader loader = load(Path.of(args[0]));
        System.out.println("Loaded " + loader.modId + " from " + args[0]);
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL) loader.print(registry.getRegistryKey().m_135782_().m_135815_(), registry.getValues(), registry);
        loader.tabs.forEach((tab, items) -> loader.print("tab " + tab, items, ForgeRegistries.ITEMS));
        System.out.println("block entity renderers: " + loader.renderers.providers.size());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void print(String title, Iterable<?> values, ForgeRegistry registry) {
        List<String> ids = new ArrayList<>();
        for (Object value : values) {
            String id = String.valueOf(registry.m_7981_(value));
            if (title.startsWith("tab") || id.startsWith(modId + ":")) ids.add(id);
        }
        System.out.println(title + ": " + ids.size());
        ids.forEach(id -> System.out.println("  " + id));
    }

    /** Constructs the mod declared in META-INF/mods.toml, registers its subscribers, and posts the load's events. */
    public static StandInLoader load(Path modClasses) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[] { modClasses.toUri().toURL() }, StandInLoader.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(classLoader);
        String toml;
        try (InputStream in = classLoader.findResource("META-INF/mods.toml").openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher modIdLine = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!modIdLine.find()) throw new IllegalStateException("No modId in META-INF/mods.toml");
        StandInLoader loader = new StandInLoader(modIdLine.group(1));

        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(modClasses)) classes.add(Class.forName(name, false, classLoader));
        // Only the first modId in mods.toml is loaded; Forge loads every mod entry the file
        // declares.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(loader.modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + loader.modId));
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(loader.modBus);
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber left with the default empty modid is skipped here; Forge assigns it to
            // the mod whose classes hold it.
            if (subscriber != null && subscriber.modid().equals(loader.modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? loader.modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }

        // The companion mods' entries, as they would register them.
        ForgeRegistries.ITEMS.register(new ResourceLocation("fsang", "empty_vial"), new Item(new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("fsang", "dna_purifier"), new Item(new Item.Properties()));
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("palladium", "flight_speed"), new Attribute(0.0));
        // Only RegisterEvent, the creative tab events and renderer registration are posted;
        // Forge's setup events, such as FMLCommonSetupEvent, are not.
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL) loader.modBus.post(new RegisterEvent(registry));
        // Only these vanilla tabs get a contents event; Forge also posts one for each tab a mod
        // registers.
        for (String tab : VANILLA_TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                    ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab")), new ResourceLocation(tab)));
            loader.modBus.post(event);
            loader.tabs.put("minecraft:" + tab, event.getEntries());
        }
        loader.modBus.post(loader.renderers);
        return loader;
    }

    private static List<String> classNames(Path modClasses) throws IOException {
        List<String> paths;
        if (Files.isDirectory(modClasses)) {
            try (Stream<Path> files = Files.walk(modClasses)) {
                paths = files.map(p -> modClasses.relativize(p).toString().replace('\\', '/')).toList();
            }
        } else {
            try (JarFile jar = new JarFile(modClasses.toFile())) {
                paths = jar.stream().map(JarEntry::getName).toList();
            }
        }
        return paths.stream().filter(p -> p.endsWith(".class") && !p.contains("module-info")).map(p -> p.substring(0, p.length() - 6).replace('/', '.')).toList();
    }
}
