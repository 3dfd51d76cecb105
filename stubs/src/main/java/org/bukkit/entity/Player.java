package org.bukkit.entity;

import java.util.UUID;

/**
 * Stand-in for the Bukkit server API: a player, known by its unique id.
 */
public class Player {

    private final UUID uniqueId;

    /**
     * Bukkit's Player is an interface instead.
     */
    public Player(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
