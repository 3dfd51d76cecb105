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
    /**
     * The play time of the sessions that have ended; not sent.
     */
    private transient long endedSessionsTime;
    private final UUID uuid;

    public PlayerData(Player player) {
        this.uuid = player.getUniqueId();
    }

    /**
     * Each call sets timePlayed to the ended sessions' time plus, while online, the time since
     * lastJoined.
     */
    public long getTimePlayed() {
        timePlayed = endedSessionsTime + (online ? System.currentTimeMillis() - lastJoined : 0);
        return timePlayed;
    }
}
