package me.syreto.com.onixplugin.data;

import java.util.UUID;

import lombok.Data;

import org.bukkit.entity.Player;

/**
 * Lombok generates the getters and setters; the hand-written getTimePlayed below replaces the
 * generated one.
 */
@Data
public class PlayerData {

    private boolean online = true;
    private long lastJoined;
    private long timePlayed;
    private final UUID uuid;

    public PlayerData(Player player) {
        this.uuid = player.getUniqueId();
    }

    /**
     * Each call overwrites timePlayed with the time since lastJoined, so the stored value is
     * always the length of the current session.
     */
    public long getTimePlayed() {
        timePlayed = System.currentTimeMillis() - lastJoined;
        return timePlayed;
    }
}
