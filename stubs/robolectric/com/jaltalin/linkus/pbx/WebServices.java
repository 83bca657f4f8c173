// Stand-in for the app maker's web services that the app calls besides the PBX, served over HTTP
// on this machine (127.0.0.1, a free port): the release check answers from "appRelease" in pbx.json;
// the bug report service keeps what each report tells it (reports) and hands out an upload target in
// its own object storage, which keeps each uploaded file (stored, by bucket/object path) and answers the upload's callback.
package com.jaltalin.linkus.pbx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.shadows.Pbx;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebServices {
    private static HttpServer server;
    /** The files uploaded to the object storage, by "/object". */
    public static final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /** What each bug report told the service when it asked for its upload target (issue code, description, contact...). */
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    private WebServices() {
    }

    /** The address of a path on the server, which starts on first use. */
    public static synchronized String url(String path) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/app/release", exchange -> {
                JSONObject reply = new JSONObject();
                reply.put("success", true);
                reply.put("response", Pbx.data().getJSONObject("appRelease"));
                answer(exchange, 200, reply.toJSONString());
            });
            server.createContext("/api/v1/oss/auth", exchange -> {
                JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reports.add(request);
                JSONObject target = new JSONObject();
                // A host without scheme, as the app names the file (bucket.endpoint/object); the storage client adds
                // http:// and, for a domain of its own such as this machine's name, uploads with no bucket prefix.
                target.put("endpoint", "localhost:" + server.getAddress().getPort());
                target.put("bucket", "bugreports");
                target.put("object", request.getString("fileName"));
                target.put("accessKeyId", "stand-in");
                target.put("accessKeySecret", "stand-in");
                target.put("securityToken", "stand-in");
                JSONObject reply = new JSONObject();
                reply.put("success", true);
                reply.put("code", 0);
                reply.put("response", target);
                answer(exchange, 200, reply.toJSONString());
            });
            server.createContext("/", exchange -> {
                if (!"PUT".equals(exchange.getRequestMethod())) {
                    answer(exchange, 404, "{}");
                    return;
                }
                // Every PUT to any path is kept, with no check of the credentials handed out
                // above, which a real object store verifies before it accepts an upload.
                stored.put(exchange.getRequestURI().getPath(), exchange.getRequestBody().readAllBytes());
                exchange.getResponseHeaders().add("ETag", "\"stand-in\"");
                answer(exchange, 200, "{\"success\":true}");
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void answer(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
