/*
 * Keeps one PlayerData per player UUID, updated by join and quit events. The constructor also
 * seeds entries for players who are already online, starting their session now. The map is handed
 * out directly, and DataSender prunes offline entries from it.
 */
package me.syreto.com.onixplugin.trackers;

import java.util.HashMap;
import java.util.UUID;

import me.syreto.com.onixplugin.data.PlayerData;
import me.syreto.com.onixplugin.main.Onixplugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerTracker implements Listener {

    private HashMap<UUID, PlayerData> playerData = new HashMap<>();

    public PlayerTracker(Onixplugin onixplugin) {
        Bukkit.getPluginManager().registerEvents(this, onixplugin);
        Bukkit.getOnlinePlayers().forEach(player -> {
            playerData.putIfAbsent(player.getUniqueId(), new PlayerData(player));
            PlayerData data = playerData.get(player.getUniqueId());
            data.setLastJoined(System.currentTimeMillis());
        });
    }

    @EventHandler
    private void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // putIfAbsent keeps an existing entry, so time from an earlier session that has not yet
        // been sent and pruned keeps adding up.
        playerData.putIfAbsent(player.getUniqueId(), new PlayerData(player));
        PlayerData data = playerData.get(player.getUniqueId());
        data.setLastJoined(System.currentTimeMillis());
        data.setOnline(true);
    }

    /**
     * Adds the difference between the players last join time and their leave time to their
     * play time
     */
    @EventHandler
    private void onLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        playerData.computeIfPresent(player.getUniqueId(), (uuid, data) -> {
           // For example, lastJoined 1000 and a quit at 61000 add 60000 ms to the ended sessions.
           data.setEndedSessionsTime(data.getEndedSessionsTime() + (System.currentTimeMillis() - data.getLastJoined()));
           data.setOnline(false);
            return data;
        });
    }

    public HashMap<UUID, PlayerData> getPlayerData() {
        return playerData;
    }
}
