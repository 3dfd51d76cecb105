package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server API: repeating tasks, run as the server ticks. Delay and
 * period are in ticks.
 */
public class BukkitScheduler {

    private final List<Runnable> tasks = new ArrayList<>();
    private long tick;

    /**
     * Returns no BukkitTask or task id, unlike Bukkit, so tasks can never be cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        long[] next = {tick + delay};
        tasks.add(() -> {
            if (tick >= next[0]) {
                next[0] = tick + period;
                task.run();
            }
        });
    }

    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        runTaskTimer(plugin, task, delay, period);
    }

    public void tick() {
        tick++;
        tasks.forEach(Runnable::run);
    }
}
