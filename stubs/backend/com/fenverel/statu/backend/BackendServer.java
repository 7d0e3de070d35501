// Small working replacement of the app's backend, for runs and tests: an HTTP server on
// 127.0.0.1 (ephemeral port) that answers Application/GetApplication with the settings
// registered for the posted package_name and records Impression/impression_view posts.
package com.fenverel.statu.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private final HttpServer server;
    private final Map<String, JSONObject> settings = new HashMap<>();
    /** Impressions by package, then by device (advertising id and IMEI). */
    private final Map<String, Map<String, Integer>> impressions = new HashMap<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/Application/GetApplication", this::settings);
        serve("/Impression/impression_view", this::impression);
        server.start();
    }

    /** The base address, ending in a slash, for Constants.MainUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void register(String packageName, String userstatus, int impressionSecond,
                                      List<String> banner, List<String> fullscreen) throws Exception {
        settings.put(packageName, new JSONObject().put("userstatus", userstatus)
                .put("impression_second", impressionSecond)
                .put("banner", new JSONArray(banner)).put("fullscreen", new JSONArray(fullscreen)));
    }

    /** How many impressions were recorded for this package, from all devices. */
    public synchronized int impressions(String packageName) {
        int count = 0;
        for (int n : impressions.getOrDefault(packageName, new HashMap<>()).values()) {
            count += n;
        }
        return count;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject settings(Map<String, String> form) throws Exception {
        JSONObject data = settings.get(form.get("package_name"));
        if (data == null) {
            return new JSONObject().put("flag", "0").put("message", "Unknown application");
        }
        return new JSONObject().put("flag", "1").put("data", data);
    }

    private synchronized JSONObject impression(Map<String, String> form) throws Exception {
        String device = form.get("advertising_id") + "/" + form.get("mob_imei");
        Map<String, Integer> devices = impressions.computeIfAbsent(form.get("package_name"), k -> new HashMap<>());
        devices.merge(device, 1, Integer::sum);
        return new JSONObject().put("flag", "1").put("data", new JSONObject().put("count", devices.get(device)));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private interface Handler {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    private void serve(String path, Handler handler) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                body = handler.answer(form(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
