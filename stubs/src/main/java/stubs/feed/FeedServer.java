package stubs.feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the remote data feeds of the block framework app: a local HTTP server that serves
 * the data files it holds (resources stubs/feed/).
 * <ul>
 * <li>GET /feed/NAME.xml or /feed/NAME.json?start=S&amp;count=C: the items of NAME.xml, from item S
 * (1-based) on, C of them, with the total; as XML (feed/total, feed/item) or JSON (total, items).</li>
 * <li>GET /files/FILE: a file as it is held (images, sql updates, the expansion pack
 * packs/concert+2016.zip).</li>
 * <li>POST /form/NAME: a form-encoded submission; every posted field must be filled in, else 422.
 * Accepted submissions are numbered and kept; the XML reply carries the number and a greeting
 * from the first field.</li>
 * </ul>
 */
public final class FeedServer {
    public static final int DEFAULT_PORT = 8931;
    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> submissions = new LinkedHashMap<>();

    private FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/feed/", this::feed);
        server.createContext("/files/", this::file);
        server.createContext("/form/", this::form);
        server.start();
    }

    /** Starts on the default port, waiting up to a minute while another run on this machine holds it. */
    public static FeedServer start() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return new FeedServer(DEFAULT_PORT);
            } catch (java.net.BindException e) {
                if (attempt >= 120) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> submissions(String form) {
        synchronized (submissions) {
            return new ArrayList<>(submissions.getOrDefault(form, new ArrayList<>()));
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("feed server on http://localhost:" + DEFAULT_PORT);
    }

    private static byte[] resource(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        try (InputStream in = FeedServer.class.getResourceAsStream("/stubs/feed/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }
        return params;
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<Map<String, String>> items(byte[] xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml)).getDocumentElement();
        List<Map<String, String>> items = new ArrayList<>();
        NodeList nodes = root.getElementsByTagName("item");
        for (int i = 0; i < nodes.getLength(); i++) {
            Map<String, String> item = new LinkedHashMap<>();
            for (Node field = nodes.item(i).getFirstChild(); field != null; field = field.getNextSibling()) {
                if (field.getNodeType() == Node.ELEMENT_NODE) {
                    item.put(field.getNodeName(), field.getTextContent());
                }
            }
            items.add(item);
        }
        return items;
    }

    private void feed(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/feed/".length());
        int dot = path.lastIndexOf('.');
        String format = dot < 0 ? "xml" : path.substring(dot + 1);
        byte[] data = resource((dot < 0 ? path : path.substring(0, dot)) + ".xml");
        if (data == null || !(format.equals("xml") || format.equals("json"))) {
            send(exchange, 404, "text/plain", ("no feed " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Map<String, String>> all;
        try {
            all = items(data);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        int start = Math.max(1, intParam(params, "start", 1));
        int count = intParam(params, "count", all.size());
        List<Map<String, String>> page = all.subList(Math.min(start - 1, all.size()),
                Math.min(all.size(), start - 1 + Math.max(0, count)));
        StringBuilder out = new StringBuilder();
        if (format.equals("xml")) {
            out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed><total>").append(all.size())
                    .append("</total><start>").append(start).append("</start>");
            for (Map<String, String> item : page) {
                out.append("<item>");
                item.forEach((k, v) -> out.append('<').append(k).append('>').append(xml(v)).append("</").append(k).append('>'));
                out.append("</item>");
            }
            out.append("</feed>");
        } else {
            out.append("{\"total\":").append(all.size()).append(",\"start\":").append(start).append(",\"items\":[");
            for (int i = 0; i < page.size(); i++) {
                out.append(i == 0 ? "{" : ",{");
                boolean first = true;
                for (Map.Entry<String, String> e : page.get(i).entrySet()) {
                    out.append(first ? "" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
                    first = false;
                }
                out.append('}');
            }
            out.append("]}");
        }
        send(exchange, 200, format.equals("xml") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8",
                out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] data = resource(name);
        if (data == null) {
            send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".zip") ? "application/zip" : "text/plain; charset=utf-8";
            send(exchange, 200, type, "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : data);
        }
    }

    private void form(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/form/".length());
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> fields = query(body.toString(StandardCharsets.UTF_8));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue().trim().isEmpty()) {
                send(exchange, 422, "text/xml; charset=utf-8", ("<response><status>error</status><message>"
                        + xml(field.getKey()) + " is required</message></response>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (fields.isEmpty()) {
            send(exchange, 422, "text/xml; charset=utf-8",
                    "<response><status>error</status><message>nothing was sent</message></response>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int number;
        synchronized (submissions) {
            List<Map<String, String>> list = submissions.computeIfAbsent(name, k -> new ArrayList<>());
            list.add(fields);
            number = list.size();
        }
        String greeting = "Thank you, " + fields.values().iterator().next();
        send(exchange, 200, "text/xml; charset=utf-8", ("<response><status>received</status><id>" + number
                + "</id><message>" + xml(greeting) + "</message></response>").getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
