/*
 * Stand-in for the SDK maker's backend (an ad service that can't be had here): a small HTTP server on
 * 127.0.0.1 that answers every call the SDK makes, with bodies encoded by the project's own UpDecode where
 * the SDK encodes them, the config and ad data read from the files in stubs/backend, and a record of every
 * request it received. The example and the tests start it and point ServerConfig at it.
 */
package com.up.backend;

import com.sm.up.decode.UpDecode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInBackend {

    /** One request as the stand-in received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final String host;
        public final String contentType;

        Request(String method, String path, String query, String body, String host, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.host = host;
            this.contentType = contentType;
        }

        /** The body's form fields. */
        public Map<String, String> form() {
            return parseForm(body);
        }

        /** The body as the SDK encoded it, decoded back into its form fields. */
        public Map<String, String> decodedForm() {
            return parseForm(UpDecode.decodeTextForString(body, null));
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private final HttpServer server;
    private final Path dataDir;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> resolvableHosts = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final AtomicInteger userIds = new AtomicInteger();
    private volatile boolean europeanUnion;

    public StandInBackend() throws IOException {
        this(Paths.get("stubs", "backend"));
    }

    public StandInBackend(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to give ServerConfig.setDomain and ServerConfig.setResolver. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path starts with the prefix. */
    public List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.startsWith(pathPrefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The host resolver answers this host name with the loopback address. */
    public void addResolvableHost(String host) {
        resolvableHosts.add(host);
    }

    /** The next n requests whose path starts with the prefix are refused (answered with code 500). */
    public void failNext(String pathPrefix, int n) {
        failures.put(pathPrefix, n);
    }

    private boolean refuse(String path) {
        for (Map.Entry<String, Integer> failure : failures.entrySet()) {
            if (path.startsWith(failure.getKey()) && failure.getValue() > 0) {
                failure.setValue(failure.getValue() - 1);
                return true;
            }
        }
        return false;
    }

    public void setEuropeanUnion(boolean europeanUnion) {
        this.europeanUnion = europeanUnion;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        Request request = new Request(exchange.getRequestMethod(), path, query, body,
                exchange.getRequestHeaders().getFirst("Host"), exchange.getRequestHeaders().getFirst("Content-Type"));
        requests.add(request);
        int status = 200;
        String answer;
        try {
            answer = answer(request);
            if (answer == null) {
                status = 404;
                answer = "";
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        Path file = dataDir.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/files/") && Files.isRegularFile(file)) {
            status = 200;
            bytes = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private String answer(Request request) throws Exception {
        String path = request.path;
        if (refuse(path)) {
            return new JSONObject().put("code", 500).toString();
        }
        if (path.startsWith("/config/")) {
            return UpDecode.encodeTextForString(ok("result", new JSONObject(data("config.json"))), null);
        }
        if (path.startsWith("/version/")) {
            return ok("data", new JSONObject(data("config.json")).optString("timestamp"));
        }
        if (path.startsWith("/report/")) {
            return ok(null, null);
        }
        if (path.equals("/analysis/base")) {
            return data("analysis.json");
        }
        if (path.equals("/analysis/device")) {
            return new JSONObject().put("status", true).put("user_id", "user-" + userIds.incrementAndGet())
                    .put("code", 200).toString();
        }
        if (path.equals("/analysis/upload")) {
            return ok(null, null);
        }
        if (path.equals("/abtest")) {
            return UpDecode.encodeTextForString(ok("data", new JSONObject(data("abtest.json"))), null);
        }
        if (path.startsWith("/resolve/")) {
            String host = path.substring("/resolve/".length(), path.lastIndexOf('/'));
            JSONArray answers = new JSONArray();
            if (resolvableHosts.contains(host)) {
                answers.put(new JSONObject().put("type", "ip").put("data", "127.0.0.1"));
            }
            return new JSONObject().put("answers", answers).toString();
        }
        if (path.equals("/gdpr/ip")) {
            return ok("result", europeanUnion ? "1" : "0");
        }
        if (path.startsWith("/gdpr/")) {
            return ok(null, null);
        }
        if (path.startsWith("/order/")) {
            return UpDecode.encodeTextForString(ok("result", order(request.decodedForm().get("bid_info")).toString()), null);
        }
        if (path.equals("/auc")) {
            JSONArray ranked = new JSONArray();
            String ids = parseForm(request.body).get("reqs");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                ranked.put(id);
            }
            return new JSONObject().put("d", ranked).toString();
        }
        if (path.equals("/cb")) {
            JSONObject bid = new JSONObject(request.body).getJSONArray("d").getJSONObject(0);
            return new JSONObject().put("ret", bid.optDouble("f") > 0 ? "win" : "loss").toString();
        }
        if (path.equals("/playable/ad")) {
            return data("playable_ad.json");
        }
        if (path.equals("/playable/trace")) {
            return ok(null, null);
        }
        if (path.startsWith("/track/")) {
            return "";
        }
        return null;
    }

    /** The loaded sources, highest price first; sources without a price keep their order. */
    private static JSONArray order(String bidInfo) throws Exception {
        JSONArray sources = new JSONArray(bidInfo);
        List<JSONObject> loaded = new ArrayList<>();
        for (int i = 0; i < sources.length(); i++) {
            if (sources.getJSONObject(i).optBoolean("loaded")) {
                loaded.add(sources.getJSONObject(i));
            }
        }
        loaded.sort((a, b) -> Double.compare(b.optDouble("price", -1), a.optDouble("price", -1)));
        JSONArray ids = new JSONArray();
        for (JSONObject source : loaded) {
            ids.put(source.getString("platform"));
        }
        return ids;
    }

    private static String ok(String key, Object value) throws Exception {
        JSONObject json = new JSONObject().put("code", 200);
        if (key != null) {
            json.put(key, value);
        }
        return json.toString();
    }

    private String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8)
                .replace("{port}", String.valueOf(port()));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return fields;
    }
}
