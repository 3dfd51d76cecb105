package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit server API: fired when a player joins.
 */
public class PlayerJoinEvent extends PlayerEvent {

    /**
     * Bukkit's constructor also takes the join message.
     */
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
