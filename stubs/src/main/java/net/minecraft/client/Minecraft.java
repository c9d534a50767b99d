// Stand-in for Minecraft's client: hands out its item renderer (nothing is drawn here).
package net.minecraft.client;

import net.minecraft.client.renderer.entity.ItemRenderer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    private Minecraft() {
    }

    public static Minecraft m_91087_() { return INSTANCE; }
    public ItemRenderer m_91291_() { return itemRenderer; }
}
