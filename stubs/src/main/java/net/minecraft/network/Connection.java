// Stand-in for Minecraft's Connection: a network connection (none runs here).
package net.minecraft.network;

public final class Connection {
}
