package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Local stand-in for the news app's content API: serves the JSON feeds it holds under
 * resources/content/ by request path (/prod/ -> content/prod/index.json, /prod/home ->
 * content/prod/home.json), and pages a feed's "items" array by the query the app sends:
 * page + num (page numbers from 1) or endindex + batchsize (search). Other parts add their
 * feeds as more files.
 */
public final class ContentServer {
    public static final int PORT = 8321;
    private static HttpServer server;

    private ContentServer() {}

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            // Another run on this machine already serves the same files there.
            return;
        }
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = "content" + (path.endsWith("/") ? path + "index.json" : path.contains(".") ? path : path + ".json");
        byte[] body;
        int status = 200;
        try (InputStream in = ContentServer.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                status = 404;
                body = "{\"httpStatus\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                byte[] data = in.readAllBytes();
                // Media and images go out as they are; only JSON feeds are paged.
                body = !file.endsWith(".json") ? data
                        : page(new String(data, StandardCharsets.UTF_8), query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", file.endsWith(".json") ? "application/json"
                : file.endsWith(".mp4") ? "video/mp4" : file.endsWith(".png") ? "image/png" : "text/html");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page of the feed's "items" that the query asks for; the whole feed when it asks none. */
    static String page(String json, Map<String, String> query) {
        int size;
        int from;
        if (query.containsKey("page") && query.containsKey("num")) {
            size = Integer.parseInt(query.get("num"));
            from = (Integer.parseInt(query.get("page")) - 1) * size;
        } else if (query.containsKey("endindex")) {
            size = Integer.parseInt(query.getOrDefault("batchsize", "20"));
            from = Integer.parseInt(query.get("endindex"));
        } else {
            return json;
        }
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject() || !root.getAsJsonObject().has("items")) return json;
        JsonObject feed = root.getAsJsonObject();
        JsonArray all = feed.getAsJsonArray("items");
        JsonArray slice = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) slice.add(all.get(i));
        feed.add("items", slice);
        feed.addProperty("total", all.size());
        return feed.toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
