/*
 * JUnit tests that enable Onixplugin on a fresh Bukkit server with a temporary data folder and a
 * local HTTP server as the web API, then drive it by joining and quitting players and ticking the
 * scheduler. Each posted body goes into payloads, and tickToSend checks the payload's outer fields
 * before handing back its one snapshot. Bukkit holds its server statically, so setUp replaces it
 * before every test so that scheduled tasks, listeners and players don't carry over from one test
 * to the next.
 */
package me.syreto.com.onixplugin.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.syreto.com.onixplugin.trackers.TPSTracker;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OnixpluginTest {

    /**
     * JUnit makes a new empty directory for each test, and it is the plugin's data folder, so
     * storage.json starts absent.
     */
    @TempDir
    File folder;

    /**
     * Filled by the HTTP server's handler and drained by tickToSend on the test thread, hence a
     * thread-safe blocking queue.
     */
    private final BlockingQueue<String> payloads = new LinkedBlockingQueue<>();
    private HttpServer webApi;

    /**
     * A fresh server, and config.yml pointing at a local web api that keeps what it receives.
     */
    @BeforeEach
    void setUp() throws IOException {
        Bukkit.setServer(new Server());
        // Port 0 takes any free port, which is then read back for config.yml, so tests never
        // depend on a fixed port.
        webApi = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        webApi.createContext("/", exchange -> {
            payloads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        webApi.start();
        // Written before any test enables the plugin, so every enable in the test finds this local
        // URL.
        configure(webApi.getAddress().getPort());
    }

    @AfterEach
    void stopWebApi() {
        webApi.stop(0);
    }

    private void configure(int port) throws IOException {
        Files.writeString(new File(folder, "config.yml").toPath(), "api-url: http://localhost:" + port + "/");
    }

    /**
     * Each call makes a new instance on the same data folder, like a restart, and earlier
     * instances are never disabled.
     */
    private Onixplugin enable() {
        Onixplugin plugin = new Onixplugin();
        plugin.setDataFolder(folder);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Ticks the server and gives the snapshot of the payload that the send then posts.
     */
    private JsonObject tickToSend(int ticks, Onixplugin plugin) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Bukkit.getScheduler().tick();
        }
        // poll waits up to 5 seconds because the post arrives on another thread; if none arrives
        // it returns null and parseString throws, failing the test.
        JsonObject data = JsonParser.parseString(payloads.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals(plugin.getStorage().getServerId().toString(), data.get("serverId").getAsString());
        assertEquals(plugin.getStorage().getInstallTime(), data.get("installTime").getAsLong());
        // Each post must hold exactly one snapshot, and the callers only look at that one.
        assertEquals(1, data.getAsJsonArray("snapshots").size());
        return data.getAsJsonArray("snapshots").get(0).getAsJsonObject();
    }

    @Test
    void storageKeepsTheServerIdAcrossEnablesAndReplacesAnEmptyFile() throws IOException {
        // The first enable creates storage.json, and the second must load the same id and install
        // time from it instead of making new ones.
        Storage first = enable().getStorage();
        File file = new File(folder, "storage.json");
        Storage again = enable().getStorage();
        assertEquals(first.getServerId(), again.getServerId());
        assertEquals(first.getInstallTime(), again.getInstallTime());

        // Gson reads an empty file as null, so this enable must make a new server id and write it
        // back to the file.
        Files.writeString(file.toPath(), "");
        Storage replaced = enable().getStorage();
        assertNotEquals(first.getServerId(), replaced.getServerId());
        assertTrue(Files.readString(file.toPath()).contains(replaced.getServerId().toString()));
    }

    @Test
    void theFirstSendPostsThePlayersOnlineBeforeAndAfterTheEnable() throws InterruptedException {
        // Joined before enable, so no listener of the plugin sees this join and only the online
        // players list can reveal it.
        Player before = new Player(UUID.randomUUID());
        Bukkit.getServer().join(before);
        Onixplugin plugin = enable();
        Player after = new Player(UUID.randomUUID());
        Bukkit.getServer().join(after);

        // The first send is expected within 20 ticks, and it must count both players.
        JsonObject snapshot = tickToSend(20, plugin);
        assertEquals(2, snapshot.get("players").getAsInt());
        Set<String> sent = new HashSet<>();
        snapshot.getAsJsonArray("playerData").forEach(p -> sent.add(p.getAsJsonObject().get("uuid").getAsString()));
        assertEquals(Set.of(before.getUniqueId().toString(), after.getUniqueId().toString()), sent);
    }

    @Test
    void aPlayerWhoQuitIsSentOnceOffline() throws InterruptedException {
        Onixplugin plugin = enable();
        Player player = new Player(UUID.randomUUID());
        Bukkit.getServer().join(player);
        Bukkit.getServer().quit(player);

        JsonArray sent = tickToSend(20, plugin).getAsJsonArray("playerData");
        assertEquals(1, sent.size());
        assertFalse(sent.get(0).getAsJsonObject().get("online").getAsBoolean());
        // 600 more ticks reach the next send, where the player already reported offline must not
        // appear again.
        assertEquals(0, tickToSend(600, plugin).getAsJsonArray("playerData").size());
    }

    @Test
    void timePlayedAddsUpTheSessionsUntilTheQuit() throws InterruptedException {
        Onixplugin plugin = enable();
        Player player = new Player(UUID.randomUUID());
        for (int session = 0; session < 2; session++) {
            Bukkit.getServer().join(player);
            // Two 100 ms sessions come to about 200 ms; the 200 ms wait after the last quit must
            // not count, which keeps the total below 300.
            Thread.sleep(100);
            Bukkit.getServer().quit(player);
        }
        Thread.sleep(200);
        long played = tickToSend(20, plugin).getAsJsonArray("playerData").get(0).getAsJsonObject().get("timePlayed").getAsLong();
        assertTrue(played >= 200 && played < 300, "timePlayed " + played);
    }

    @Test
    void sendJsonCompletesWithNullWhenNothingListensAtTheApiUrlOrItIsEmpty() throws Exception {
        // Binding and then closing a socket gives a port nothing listens on, so the post cannot
        // connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            configure(closed.getLocalPort());
        }
        // The future must complete normally with null; had it completed exceptionally, get would
        // throw ExecutionException.
        assertNull(new DataSender(enable()).sendJson("{}").get());
        // An empty api-url is the second failing case and must also give null.
        Files.writeString(new File(folder, "config.yml").toPath(), "api-url: ''");
        assertNull(new DataSender(enable()).sendJson("{}").get());
    }

    @Test
    void tpsCountsTheTickThatStartsASecond() throws InterruptedException {
        TPSTracker tracker = new TPSTracker(new Onixplugin());
        // Sleeps to 5 ms past the next whole second, e.g. at 340 ms past a second it sleeps 1005 -
        // 340 = 665 ms, so the 20 ticks fall inside one second.
        Thread.sleep(1005 - System.currentTimeMillis() % 1000);
        for (int i = 0; i < 20; i++) {
            Bukkit.getScheduler().tick();
        }
        // At the next second this single tick starts a new second, and the tracker must then
        // report the 20 ticks of the one before.
        Thread.sleep(1005 - System.currentTimeMillis() % 1000);
        Bukkit.getScheduler().tick();
        assertEquals(20, tracker.getTps());
    }
}
