// Stand-in for Minecraft's PlayerList: finds an online player by UUID.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PlayerList {
    private final List<Player> players;

    public PlayerList(List<Player> players) { this.players = players; }

    public ServerPlayer m_11259_(UUID id) {
        // Skips non-ServerPlayer entries; Minecraft's list holds only ServerPlayers.
        for (Player player : players) if (player instanceof ServerPlayer server && player.m_20148_().equals(id)) return server;
        return null;
    }
}
