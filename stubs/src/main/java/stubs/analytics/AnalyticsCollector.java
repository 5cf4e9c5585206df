package stubs.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics collection server that the served Adobe mobile library sends its hits
 * to (the "server" of assets/ADBMobileConfig.json): it accepts GET and POST hits under /b/ss/ and
 * keeps each hit's variables, decoded, in the order they arrived.
 */
public final class AnalyticsCollector {
    public static final int DEFAULT_PORT = 8932;
    private final HttpServer server;
    private final List<Map<String, String>> hits = new ArrayList<>();

    private AnalyticsCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/b/ss/", this::hit);
        server.start();
    }

    public static AnalyticsCollector start() throws IOException {
        return new AnalyticsCollector(DEFAULT_PORT);
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    private void hit(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String raw = exchange.getRequestURI().getRawQuery();
        String data = (raw == null ? "" : raw) + "&" + body.toString(StandardCharsets.UTF_8);
        Map<String, String> vars = new LinkedHashMap<>();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                vars.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        synchronized (hits) {
            hits.add(vars);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
