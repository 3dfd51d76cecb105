package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit server API: a plugin, which the server gives its data folder.
 */
public abstract class JavaPlugin {

    private File dataFolder;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /**
     * Copies config.yml out of the plugin's jar into its data folder when it is missing there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Rereads config.yml on every call, where Bukkit caches it until reloadConfig.
     */
    public FileConfiguration getConfig() {
        return new FileConfiguration(new File(dataFolder, "config.yml"));
    }
}
