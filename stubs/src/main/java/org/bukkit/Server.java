package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: the server with its scheduler, plugin manager and the
 * players online.
 */
public class Server {

    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<UUID, Player> players = new LinkedHashMap<>();

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Bukkit's Server is an interface with no join or quit methods; players come and go only
     * through these here.
     */
    public void join(Player player) {
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    /**
     * A stand-in server start: enables each plugin jar in plugins/, then ticks 20 times a second
     * and runs the console commands join NAME, quit NAME and stop between the ticks.
     */
    public static void main(String[] args) throws Exception {
        List<JavaPlugin> plugins = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, String> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
            // Only name and main are read from plugin.yml, and plugins enable in directory order
            // with no onLoad call and none of Bukkit's depend or softdepend ordering.
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getDeclaredConstructor().newInstance();
            plugin.setDataFolder(new File("plugins", description.get("name")));
            plugin.onEnable();
            plugins.add(plugin);
        }
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(commands::add));
        console.setDaemon(true);
        console.start();
        Server server = Bukkit.getServer();
        for (long next = System.nanoTime(); ; next += 50_000_000) {
            for (String command; (command = commands.poll()) != null; ) {
                String[] words = command.trim().split("\\s+");
                // As on an offline-mode server, the same name is the same player.
                Player player = new Player(UUID.nameUUIDFromBytes(
                        ("OfflinePlayer:" + words[words.length - 1]).getBytes(StandardCharsets.UTF_8)));
                if (words.length == 1 && words[0].equals("stop")) {
                    plugins.forEach(JavaPlugin::onDisable);
                    System.exit(0);
                } else if (words.length == 2 && words[0].equals("join")) {
                    server.join(player);
                } else if (words.length == 2 && words[0].equals("quit")) {
                    server.quit(player);
                }
            }
            server.getScheduler().tick();
            Thread.sleep(Math.max(0, (next + 50_000_000 - System.nanoTime()) / 1_000_000));
        }
    }
}
