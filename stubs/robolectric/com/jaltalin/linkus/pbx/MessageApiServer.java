// Stand-in for the PBX's message API (customer conversations), served over HTTP at the PBX's
// host in pbx.json (127.0.0.1), on the PBX's port there (the app's default) or, where another JVM
// holds that, on a free port of its own; the app reaches it at its account's PBX address and port
// (the "localePort" setting, which the tests point here).
// This PBX's messaging is not licensed, so every request under /api/message/ is answered with
// errcode 70001, as the PBX answers an unlicensed client.
package com.jaltalin.linkus.pbx;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.shadows.Pbx;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class MessageApiServer {
    private static HttpServer server;

    private MessageApiServer() {
    }

    /** Starts the server once, at the PBX's host and port, or a free port where that is taken. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        JSONObject pbx = Pbx.data().getJSONObject("server");
        try {
            try {
                server = HttpServer.create(new InetSocketAddress(pbx.getString("host"), pbx.getIntValue("port")), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress(pbx.getString("host"), 0), 0);
            }
            server.createContext("/api/message/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = "{\"errcode\":70001,\"errmsg\":\"messaging is not licensed\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.start();
    }

    /** The port it serves on; it starts on first use. */
    public static synchronized int port() {
        start();
        return server.getAddress().getPort();
    }
}
