// Stand-in for Minecraft's MinecraftServer: its list of online players.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public final class MinecraftServer {
    private final PlayerList playerList;

    public MinecraftServer(PlayerList playerList) { this.playerList = playerList; }

    public PlayerList m_6846_() { return playerList; }
}
