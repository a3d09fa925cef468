package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's API server, which cannot be had: a small HTTP server on this machine
 * that speaks the app's envelope, a flat JSON object {"status":"ok", ...fields}.
 * <ul>
 * <li>Static resources: {@code GET /static-resources/?cur_version=N} lists the files put in with
 * {@link #putStatic} ({"version":V,"files":[{"path","digest"}]}); {@code GET
 * /static-resources/package?files=V,["path",...]} answers a zip of the named files.</li>
 * <li>Any other path: POST and PUT store the JSON body under the path and echo it in the
 * envelope; GET serves what is stored there ({@link #put} stores it from the run or test);
 * DELETE drops it. A path with nothing stored answers 404 {"status":"not found"}.</li>
 * <li>{@link #fail} makes a path answer an HTTP error; {@link #requests} lists what was asked.</li>
 * </ul>
 * The app is pointed at {@link #url()} through its server-URL setting.
 */
public class ApiServer {
    private final HttpServer server;
    private final Map<String, String> stored = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, byte[]> staticFiles = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private final Map<String, Integer> failures = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int staticVersion = 0;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, without a trailing slash, for the app's server-URL setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Serves {@code json} (an object, given without status) on GET of {@code path}. */
    public void put(String path, String json) {
        stored.put(path, json);
    }

    /** Adds or replaces a static resource; each call raises the resources' version. */
    public void putStatic(String path, String content) {
        staticFiles.put(path, content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        staticVersion++;
    }

    /** Makes every request of {@code path} answer the HTTP status {@code code}. */
    public void fail(String path, int code) {
        failures.put(path, code);
    }

    /** The requests seen so far, each as "METHOD path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        byte[] body = readAll(exchange.getRequestBody());

        Integer failure = failures.get(path);
        if (failure != null) {
            reply(exchange, failure, "{\"status\":\"fail\",\"message\":\"HTTP " + failure + "\"}");
        } else if (path.equals("/static-resources/")) {
            reply(exchange, 200, manifest());
        } else if (path.equals("/static-resources/package")) {
            sendPackage(exchange, URLDecoder.decode(query == null ? "" : query, "UTF-8"));
        } else if (method.equals("POST") || method.equals("PUT")) {
            String json = body.length == 0 ? "{}" : new String(body, "UTF-8");
            stored.put(path, json);
            reply(exchange, 200, envelope(json));
        } else if (method.equals("DELETE")) {
            stored.remove(path);
            reply(exchange, 200, "{\"status\":\"ok\"}");
        } else {
            String json = stored.get(path);
            if (json == null) {
                reply(exchange, 404, "{\"status\":\"not found\",\"message\":\"" + path + "\"}");
            } else {
                reply(exchange, 200, envelope(json));
            }
        }
    }

    private static String envelope(String json) {
        JsonElement element = new JsonParser().parse(json);
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                out.add(field.getKey(), field.getValue());
            }
        }
        return out.toString();
    }

    private String manifest() {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.addProperty("version", staticVersion);
        JsonArray files = new JsonArray();
        synchronized (staticFiles) {
            for (Map.Entry<String, byte[]> file : staticFiles.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("path", file.getKey());
                entry.addProperty("digest", digest(file.getValue()));
                files.add(entry);
            }
        }
        out.add("files", files);
        return out.toString();
    }

    /** files=V,["path",...]: a zip of the named static files. */
    private void sendPackage(HttpExchange exchange, String query) throws IOException {
        String value = query.startsWith("files=") ? query.substring("files=".length()) : "";
        int comma = value.indexOf(',');
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipped);
        if (comma >= 0) {
            for (JsonElement name : new JsonParser().parse(value.substring(comma + 1)).getAsJsonArray()) {
                byte[] content = staticFiles.get(name.getAsString());
                if (content != null) {
                    zip.putNextEntry(new ZipEntry(name.getAsString()));
                    zip.write(content);
                    zip.closeEntry();
                }
            }
        }
        zip.close();
        send(exchange, 200, "application/zip", zipped.toByteArray());
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String digest(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
