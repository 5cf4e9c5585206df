package stubs.reporting;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the block framework app's statistics server: a local HTTP server that takes the
 * tracking logs the app uploads (POST /uploads/android, multipart) and keeps each upload's body.
 * Anything but a multipart POST with a "data" part is refused with 400.
 */
public final class ReportingServer {
    public static final int DEFAULT_PORT = 8933;
    private final HttpServer server;
    private final List<String> uploads = new ArrayList<>();

    private ReportingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/uploads/android", this::upload);
        server.start();
    }

    public static ReportingServer start() throws IOException {
        return new ReportingServer(DEFAULT_PORT);
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies of the accepted uploads, oldest first. */
    public List<String> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = read(exchange.getRequestBody());
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")
                && body.contains("name=\"data\"")) {
            synchronized (uploads) {
                uploads.add(body);
            }
            status = 201;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
