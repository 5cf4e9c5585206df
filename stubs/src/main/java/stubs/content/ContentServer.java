package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Local stand-in for the news app's content API: serves the JSON feeds it holds under
 * resources/content/ by request path (/prod/ -> content/prod/index.json, /prod/home ->
 * content/prod/home.json), and narrows and pages a feed's "items" array by the query the app
 * sends: query (words in the title), facetedkey + facetedvalue (a field's value), categories
 * (items of any of the keys), then page + num (page numbers from 1) or endindex + batchsize
 * (search). Images and media go out as they are. Other parts add their feeds as more files.
 * It reads requests itself, as the app's servers do, because the app sends characters such as
 * '|' unencoded in queries, which a strict URI parser refuses.
 */
public final class ContentServer {
    public static final int PORT = 8321;
    private static ServerSocket server;

    private ContentServer() {}

    public static synchronized void start() throws IOException {
        if (server != null) return;
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(InetAddress.getByName("localhost"), PORT));
        } catch (BindException e) {
            // Another run on this machine already serves the same files there.
            socket.close();
            return;
        }
        server = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "content-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
            // closed already
        }
        server = null;
    }

    /** Answers one GET: the file its path names, narrowed and paged by its query. */
    private static void serve(Socket client) {
        try (Socket connection = client;
             BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
             OutputStream out = connection.getOutputStream()) {
            String line = request.readLine();
            if (line == null) return;
            for (String header = request.readLine(); header != null && !header.isEmpty(); header = request.readLine()) {
                // The headers say nothing that changes the answer.
            }
            String target = line.split(" ")[1];
            int mark = target.indexOf('?');
            String path = URLDecoder.decode(mark < 0 ? target : target.substring(0, mark), StandardCharsets.UTF_8);
            String file = "content" + (path.endsWith("/") ? path + "index.json" : path.contains(".") ? path : path + ".json");
            String type = file.endsWith(".png") ? "image/png" : file.endsWith(".mp4") ? "video/mp4"
                    : file.endsWith(".html") ? "text/html" : file.endsWith(".vtt") ? "text/vtt"
                    : file.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/json";
            byte[] body;
            int status = 200;
            try (InputStream in = ContentServer.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) {
                    status = 404;
                    type = "application/json";
                    body = "{\"httpStatus\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = in.readAllBytes();
                    // Feeds are narrowed and paged; images, media and pages go out as they are.
                    if (type.equals("application/json")) {
                        body = page(new String(body, StandardCharsets.UTF_8), query(mark < 0 ? null : target.substring(mark + 1)))
                                .getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        } catch (IOException ignored) {
            // the app gave up on the request
        }
    }

    /** The items of the feed that the query selects, and of those the page it asks for. */
    static String page(String json, Map<String, String> query) {
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject() || !root.getAsJsonObject().has("items")) return json;
        JsonObject feed = root.getAsJsonObject();
        JsonArray all = new JsonArray();
        for (JsonElement item : feed.getAsJsonArray("items")) {
            if (selects(item.getAsJsonObject(), query)) all.add(item);
        }
        int size = all.size();
        int from = 0;
        if (query.containsKey("page") && query.containsKey("num")) {
            size = Integer.parseInt(query.get("num"));
            from = (Integer.parseInt(query.get("page")) - 1) * size;
            // A page past the last is answered without a feed; the app's paging ends on that failed load.
            if (from > 0 && from >= all.size()) return "";
        } else if (query.containsKey("endindex")) {
            size = Integer.parseInt(query.getOrDefault("batchsize", "20"));
            from = Integer.parseInt(query.get("endindex"));
        }
        JsonArray slice = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) slice.add(all.get(i));
        feed.add("items", slice);
        feed.addProperty("total", all.size());
        return feed.toString();
    }

    private static boolean selects(JsonObject item, Map<String, String> query) {
        String words = query.get("query");
        if (words != null && !text(item, "title").toLowerCase().contains(words.trim().toLowerCase())) return false;
        String key = query.getOrDefault("facetedkey", "").replace("|", "");
        if (!key.isEmpty() && !text(item, key).equals(query.getOrDefault("facetedvalue", "").replace("|", ""))) return false;
        String categories = query.get("categories");
        if (categories == null || !item.has("categories")) return true;
        for (JsonElement category : item.getAsJsonArray("categories")) {
            for (String wanted : categories.split(",")) {
                if (category.getAsString().equals(wanted)) return true;
            }
        }
        return false;
    }

    private static String text(JsonObject item, String field) {
        return item.has(field) && item.get(field).isJsonPrimitive() ? item.get(field).getAsString() : "";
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
