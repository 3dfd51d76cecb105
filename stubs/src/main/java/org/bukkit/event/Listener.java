package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API: a class whose event handlers a plugin registers.
 */
public interface Listener {
}
