package me.syreto.com.onixplugin.main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OnixpluginTest {

    @TempDir
    File folder;

    @BeforeEach
    void newServer() {
        Bukkit.setServer(new Server());
    }

    private Onixplugin enable() {
        Onixplugin plugin = new Onixplugin();
        plugin.setDataFolder(folder);
        plugin.onEnable();
        return plugin;
    }

    @Test
    void storageKeepsTheServerIdAcrossEnablesAndReplacesAnEmptyFile() throws IOException {
        Storage first = enable().getStorage();
        File file = new File(folder, "storage.json");
        Storage again = enable().getStorage();
        assertEquals(first.getServerId(), again.getServerId());
        assertEquals(first.getInstallTime(), again.getInstallTime());

        Files.writeString(file.toPath(), "");
        Storage replaced = enable().getStorage();
        assertNotEquals(first.getServerId(), replaced.getServerId());
        assertTrue(Files.readString(file.toPath()).contains(replaced.getServerId().toString()));
    }
}
