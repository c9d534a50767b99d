// Stand-in for Forge's IEventBus: listeners by event type; post answers whether the event was cancelled.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds the static @SubscribeEvent methods of a subscriber class. */
    void register(Object target);

    boolean post(Event event);
}
