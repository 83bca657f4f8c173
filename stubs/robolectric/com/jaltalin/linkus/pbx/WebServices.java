// Stand-in for the app maker's web services that the app calls besides the PBX, served over HTTP
// on this machine (127.0.0.1, a free port): the release check answers from "appRelease" in pbx.json.
package com.jaltalin.linkus.pbx;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.shadows.Pbx;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class WebServices {
    private static HttpServer server;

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
