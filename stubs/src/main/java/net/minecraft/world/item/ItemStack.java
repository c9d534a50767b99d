// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tag membership comes from classpath JSON, cached per key for the run, not from the loaded
 * registry tags.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private static final Map<TagKey<Item>, Set<String>> TAGS = new HashMap<>();

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }
    public Item m_41720_() { return item; }
    public int getCount() { return count; }
    public void m_41774_(int amount) { count -= amount; }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_255036_(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.tag = tag == null ? null : tag.m_6426_();
        return m_41619_() ? f_41583_ : copy;
    }

    /** Kept in the tag as display.Name, in plain text. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        // Stored as plain text, where Minecraft stores the name as a JSON text component.
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.m_7981_(item)));
        // Written as an int, where Minecraft writes Count as a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /** Membership is read from data/<ns>/tags/items/<path>.json on the classpath. */
    public boolean m_204117_(TagKey<Item> key) {
        // A #-prefixed entry stays a literal string and is not expanded into the tag it names.
        return !m_41619_() && TAGS.computeIfAbsent(key, ItemStack::readTag).contains(String.valueOf(ForgeRegistries.ITEMS.m_7981_(item)));
    }

    private static Set<String> readTag(TagKey<Item> key) {
        String path = "data/" + key.location().namespace() + "/tags/items/" + key.location().m_135815_() + ".json";
        Set<String> ids = new HashSet<>();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("values").forEach(value -> ids.add(value.getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }

    @Override public String toString() { return count + " " + ForgeRegistries.ITEMS.m_7981_(item); }
}
