/*
 * Serves fixed JSON from classpath files, so answers change only when those files change. An id
 * with any character other than letters, digits, underscore and hyphen, such as a dot or slash,
 * gets 404 before any file is read.
 */
package stubs.cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the 360-video CMS that the CMS client (com.dradevik.carnage.android.Carnage) asks:
 * it holds applications (with their assets) and collections (with their streams and cameras) as
 * JSON files under stubs/cms/, and answers GET /applications/{id} and /collections/{id} for
 * requests that carry its key pair in X-Api-Key and X-Api-Secret.
 */
public final class CmsServer {
    public static final String API_KEY = "cms-token";
    public static final String API_SECRET = "cms-secret";
    private final HttpServer server;

    private CmsServer(HttpServer server) {
        this.server = server;
    }

    public static CmsServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/applications/", exchange -> answer(exchange, "applications"));
        server.createContext("/collections/", exchange -> answer(exchange, "collections"));
        server.start();
        return new CmsServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String kind) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(kind.length() + 2);
        byte[] body;
        int status;
        if (!API_KEY.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))
                || !API_SECRET.equals(exchange.getRequestHeaders().getFirst("X-Api-Secret"))) {
            status = 401;
            body = "{\"error\":\"invalid token\"}".getBytes(StandardCharsets.UTF_8);
        } else if (!id.matches("[A-Za-z0-9_-]+") || (body = read("/stubs/cms/" + kind + "/" + id + ".json")) == null) {
            status = 404;
            body = ("{\"error\":\"no " + kind + " " + id + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = CmsServer.class.getResourceAsStream(resource)) {
            if (in == null) return null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }
}
