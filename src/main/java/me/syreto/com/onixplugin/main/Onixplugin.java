package me.syreto.com.onixplugin.main;

import com.google.gson.GsonBuilder;

import lombok.Getter;

import me.syreto.com.onixplugin.utils.JsonUtil;

import org.bukkit.plugin.java.JavaPlugin;

public final class Onixplugin extends JavaPlugin {

    /**
     * The JSONUtil class that is used for
     * the storage system
     */
    private JsonUtil jsonUtil;
    /**
     * The json storage file to store
     * critical data about the plugin.
     */
    @Getter
    private Storage storage;

    @Override
    public void onEnable() {
        // Plugin startup logic
        jsonUtil = new JsonUtil(this, new GsonBuilder());
        // storage.json holds the server id and install time, which must stay the same across
        // restarts.
        String storageString = "storage.json";
        if(!jsonUtil.exists(storageString)) {
            this.storage = new Storage();
            jsonUtil.write(storageString, storage);
        } else {
            storage = jsonUtil.getObjectFrom(storageString, Storage.class);
            // If the file exists but gives no object, a new Storage replaces it, and with it a new
            // server id and install time.
            if (storage == null) {
                storage = new Storage();
                jsonUtil.write(storageString, storage);
            }
        }
        saveDefaultConfig();
        // This must come after storage is set, because DataSender reads it in its constructor.
        new DataSender(this);
    }

    @Override
    public void onDisable() {
    }

}
