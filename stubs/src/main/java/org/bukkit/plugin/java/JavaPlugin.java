package org.bukkit.plugin.java;

import java.io.File;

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
}
