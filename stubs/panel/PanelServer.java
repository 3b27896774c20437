package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IPTV panel, which can't be had here: it keeps each service's bouquet ids.
 * POST /bouquets with the form fields service_id, bouquets (comma-separated ids) and status stores
 * the ids and answers {"message": "..."} made from what it stored; without a service id or ids it
 * answers 400 with the reason. Run: java stubs/panel/PanelServer.java [port] (0 or none: a free one).
 */
public class PanelServer {
    public final HttpServer server;
    public final Map<String, String> bouquetsByService = new ConcurrentHashMap<>();

    public PanelServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bouquets", this::update);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void update(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String serviceId = form.getOrDefault("service_id", "");
        String ids = form.getOrDefault("bouquets", "");
        int code = 400;
        String message;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            message = "Only POST is accepted";
        } else if (serviceId.isEmpty()) {
            message = "No service id was given";
        } else if (ids.isEmpty()) {
            message = "No bouquets were given";
        } else {
            bouquetsByService.put(serviceId, ids);
            code = 200;
            message = "Service " + serviceId + " now carries bouquets " + bouquetsByService.get(serviceId)
                    + " (" + form.getOrDefault("status", "") + ")";
        }
        System.out.println(code + " " + message);
        byte[] reply = ("{\"message\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = new PanelServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Panel stand-in listening on http://127.0.0.1:" + panel.port());
    }
}
