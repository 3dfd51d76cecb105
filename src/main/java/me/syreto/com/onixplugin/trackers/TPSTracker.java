/*
 * Runs every tick on the main thread, counting ticks within each wall-clock second. When the
 * second changes, the count is averaged into tps. For example, a tps of 20 and a count of 18 give
 * 19.
 */
package me.syreto.com.onixplugin.trackers;

import lombok.Getter;

import me.syreto.com.onixplugin.main.Onixplugin;

import org.bukkit.Bukkit;

public class TPSTracker {

    /**
     * The current tps of the server
     */
    @Getter
    private float tps;

    public TPSTracker(Onixplugin plugin) {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

            long sec;
            long currentSec;
            int ticks;

            @Override
            public void run() {
                sec = (System.currentTimeMillis() / 1000);
                if (currentSec == sec) {
                    ticks++;
                } else {
                    currentSec = sec;
                    tps = tps == 0 ? ticks : (tps + ticks) / 2;
                    // The tick that starts the new second counts as its first.
                    ticks = 1;
                }
            }
        },0,1);
    }
}
