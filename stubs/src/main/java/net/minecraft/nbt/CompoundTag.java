// Stand-in for Minecraft's CompoundTag: named values; an absent key reads as 0, "", false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CompoundTag implements Tag {
    /** A number, flag, text or UUID held as a tag; it never changes, so a copy is itself. */
    private record Value(Object value) implements Tag {
        @Override public Tag m_6426_() { return this; }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Object value(String key) { return tags.get(key) instanceof Value v ? v.value() : null; }

    public Tag m_128423_(String key) { return tags.get(key); }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128456_() { return tags.isEmpty(); }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * elementType is ignored; Minecraft returns an empty list when the stored list holds another
     * tag type.
     */
    public ListTag m_128437_(String key, int elementType) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }
    public String m_128461_(String key) { return value(key) instanceof String s ? s : ""; }
    /**
     * Only a stored int reads back; Minecraft reads any numeric tag, so a stored boolean gives 1
     * there and 0 here.
     */
    public int m_128451_(String key) { return value(key) instanceof Integer i ? i : 0; }
    public boolean m_128471_(String key) { return value(key) instanceof Boolean b && b; }
    public UUID m_128342_(String key) { return (UUID) value(key); }
    public boolean m_128403_(String key) { return value(key) instanceof UUID; }

    public void m_128359_(String key, String value) { tags.put(key, new Value(value)); }
    public void m_128405_(String key, int value) { tags.put(key, new Value(value)); }
    public void m_128379_(String key, boolean value) { tags.put(key, new Value(value)); }
    public void m_128362_(String key, UUID value) { tags.put(key, new Value(value)); }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
