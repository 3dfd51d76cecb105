package webapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plugin's web API: prints each POSTed payload, keeps the snapshots of each
 * server id in memory and answers with the server id and how many snapshots it holds for it.
 * Its argument is the port, 8080 by default.
 */
public class WebApi {

    public static void main(String[] args) throws IOException {
        Map<String, List<JsonElement>> snapshots = new HashMap<>();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(body);
            JsonObject data = JsonParser.parseString(body).getAsJsonObject();
            String serverId = data.get("serverId").getAsString();
            List<JsonElement> held = snapshots.computeIfAbsent(serverId, id -> new ArrayList<>());
            data.getAsJsonArray("snapshots").forEach(held::add);
            JsonObject answer = new JsonObject();
            answer.addProperty("serverId", serverId);
            answer.addProperty("snapshots", held.size());
            byte[] response = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
    }
}
