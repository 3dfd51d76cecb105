package me.syreto.com.onixplugin.data;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import me.syreto.com.onixplugin.trackers.TPSTracker;

import org.bukkit.Bukkit;

public class ServerSnapshot {


    /**
     * Memory values are whole megabytes, truncated by integer division; 1,572,864 bytes becomes 1.
     */
    public ServerSnapshot(List<PlayerData> playerData, TPSTracker tpsTracker) {
        this.tps = tpsTracker.getTps();
        this.playerData = playerData;
        int mb = 1024*1024;
        Runtime instance = Runtime.getRuntime();
        this.totalMemory = instance.totalMemory()/mb;
        this.freeMemory = instance.freeMemory()/mb;
        this.maxMemory = instance.maxMemory()/mb;
        // This counts the players online right now, which can be fewer than playerData because
        // players who left since the last send are still listed there.
        this.players = Bukkit.getOnlinePlayers().size();
    }

    /**
     * The time the snapshot was taken
     */
    @Getter
    private long time = System.currentTimeMillis();
    /**
     * The TPS of the server when
     * the snapshot was taken.
     */
    @Getter
    private final double tps;
    /**
     * The amount of players
     * on the server when the
     * snapshot was taken
     */
    @Getter
    private final int players;
    /**
     * How much memory is allocated to
     * the server.
     */
    @Getter
    private final long totalMemory;
    /**
     * The amount of free memory within
     * the currently allocated memory
     */
    @Getter
    private final long freeMemory;
    /**
     * The maximum memory that the server
     * will allocate itself.
     */
    @Getter
    private final long maxMemory;

    @Getter
    private List<PlayerData> playerData = new ArrayList<>();
}
