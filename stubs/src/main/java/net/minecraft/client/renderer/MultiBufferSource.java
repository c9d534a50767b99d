// Stand-in for Minecraft's MultiBufferSource: where vertices would go.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
