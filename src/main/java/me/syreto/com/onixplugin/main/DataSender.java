/*
 * Each run collects player play times, the server's TPS and its memory use, wraps them with the
 * stored server id and install time, turns them into JSON with Gson and POSTs that to the
 * configured API URL. The constructor builds both trackers and schedules sendData on the main
 * server thread, first after 20 ticks and then every 600 ticks. The HTTP request runs off that
 * thread through a CompletableFuture.
 */
package me.syreto.com.onixplugin.main;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.syreto.com.onixplugin.data.PlayerData;
import me.syreto.com.onixplugin.data.ServerData;
import me.syreto.com.onixplugin.data.ServerSnapshot;
import me.syreto.com.onixplugin.trackers.PlayerTracker;
import me.syreto.com.onixplugin.trackers.TPSTracker;

import org.bukkit.Bukkit;

public class DataSender {

    public DataSender(Onixplugin plugin) {
        this.tpsTracker = new TPSTracker(plugin);
        this.storage = plugin.getStorage();
        this.playerTracker = new PlayerTracker(plugin);
        this.apiUrl = plugin.getConfig().getString("api-url");

        /* sends the data to the web server after 20 ticks,
            then every interval ticks
         */
        Bukkit.getScheduler().runTaskTimer(plugin, this::sendData, 20L, interval);
    }

    /**
     * The {@link Gson} which will write into
     * a json format.
     */
    private Gson gson = new Gson();
    /**
     * The storage containing
     * the unique registered
     * id of the server,
     * as well as its install time
     */
    private Storage storage;
    /**
     * The {@link me.syreto.com.onixplugin.trackers.PlayerTracker} instance.
     */
    private PlayerTracker playerTracker;
    private TPSTracker tpsTracker;
    /**
     * The url of the web api.
     */
    private final String apiUrl;
    /**
     * The time, in ticks, between sending the
     * data to the web api.
     */
    private final long interval = 600;

    /**
     * The list is a new copy of the tracker's map values. Calling getTimePlayed on each entry
     * stores the current total in timePlayed, which is the field Gson writes, since
     * endedSessionsTime is transient.
     */
    public ServerSnapshot createSnapshot() {
        List<PlayerData> playerData = new ArrayList<>(playerTracker.getPlayerData().values());
        playerData.forEach(PlayerData::getTimePlayed);
        return new ServerSnapshot(playerData, tpsTracker);
    }

    /**
     * The payload always holds exactly one snapshot, taken at the moment of this call.
     */
    public ServerData createServerData() {
        List<ServerSnapshot> snapshots = new ArrayList<>();
        snapshots.add(createSnapshot());
        return new ServerData(storage.getServerId(), storage.getInstallTime(), snapshots);
    }

    public void sendData() {

        ServerData data = createServerData();

        // This runs after the payload is built. A player who quit since the last send is still
        // reported once with their final time, then removed from the tracker's map through its
        // values view.
        playerTracker.getPlayerData().values().removeIf(p -> !p.isOnline());
        sendJson(gson.toJson(data, ServerData.class));
    }

    /**
     * The JSON is printed to standard output, then sent on the common fork-join pool. The future
     * completes with the response body, or null if the URL is malformed or the response cannot be
     * read.
     */
    public CompletableFuture<String> sendJson(String data) {
        System.out.println(data);
        return CompletableFuture.supplyAsync(() -> {
         URL url = null;

          try {
              url = new URL(apiUrl);
          } catch (MalformedURLException e) {
              e.printStackTrace();
              return null;
          }
         HttpURLConnection con = null;

          try {
              con = (HttpURLConnection) url.openConnection();
          } catch (IOException e) {
              e.printStackTrace();
          }
         try {
              con.setRequestMethod("POST");
          } catch (ProtocolException e) {
              e.printStackTrace();
          }
          // setDoOutput(true) is needed before getOutputStream can write a request body.
          con.setRequestProperty("Accept", "application/json");
          con.setDoOutput(true);

          try (OutputStream os = con.getOutputStream()) {
              // The body is sent as UTF-8 bytes.
              byte[] input = data.getBytes(StandardCharsets.UTF_8);
              os.write(input, 0, input.length);
          } catch (IOException e) {
              e.printStackTrace();
          }

          // getInputStream waits for the server's reply. For an error status it throws an
          // IOException, which leads to the null return.
          try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
          StringBuilder response = new StringBuilder();
          String responseLine ;
          while ((responseLine = br.readLine()) != null) {
              // Each line is trimmed and joined with no separator, so the lines "{\"ok\":" and "
              // true}" become "{\"ok\":true}".
              response.append(responseLine.trim());
          }

          return response.toString();
          } catch (IOException e) {
              e.printStackTrace();
          }

          return null;
        });
    }
}
