/*
 * Keeps objects as Gson JSON files in one folder, the plugin's data folder taken when the object
 * is built. exists checks for a file, write creates the folder if needed and overwrites the file,
 * and getObjectFrom reads the file back into the given type.
 */
package me.syreto.com.onixplugin.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads and writes objects as json files in the plugin's data folder.
 */
public class JsonUtil {

    /**
     * The folder is read once here, so the plugin's data folder must already be set when this
     * runs.
     */
    public JsonUtil(JavaPlugin plugin, GsonBuilder builder) {
        this.folder = plugin.getDataFolder();
        this.gson = builder.create();
    }

    private final File folder;
    private final Gson gson;

    public boolean exists(String name) {
        return new File(folder, name).exists();
    }

    public void write(String name, Object object) {
        folder.mkdirs();
        // An existing file is overwritten, and an IOException is printed and swallowed, so callers
        // are not told the write failed.
        try (Writer writer = new FileWriter(new File(folder, name), StandardCharsets.UTF_8)) {
            gson.toJson(object, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null when the file holds no object.
     */
    public <T> T getObjectFrom(String name, Class<T> type) {
        // A missing or unreadable file also returns null, after printing the stack trace.
        try (Reader reader = new FileReader(new File(folder, name), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
