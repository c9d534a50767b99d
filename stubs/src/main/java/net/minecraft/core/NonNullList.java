// Stand-in for Minecraft's NonNullList: a fixed-size list that holds no null.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * clear() throws here, whereas Minecraft's NonNullList resets each slot to the fill value.
 */
public final class NonNullList<E> extends AbstractList<E> {
    private final Object[] elements;

    private NonNullList(Object[] elements) { this.elements = elements; }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        Object[] elements = new Object[size];
        Arrays.fill(elements, Objects.requireNonNull(fill));
        return new NonNullList<>(elements);
    }

    @SuppressWarnings("unchecked") @Override public E get(int i) { return (E) elements[i]; }
    @Override public E set(int i, E e) { E old = get(i); elements[i] = Objects.requireNonNull(e); return old; }
    @Override public int size() { return elements.length; }
}
