// Stand-in for the PBX's message API (customer conversations), served over HTTP on 127.0.0.1.
// This PBX's messaging is not licensed, so every request under /api/message/ is answered with
// errcode 70001, as the PBX answers an unlicensed client.
package com.jaltalin.linkus.pbx;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class MessageApiServer {
    private static HttpServer server;

    private MessageApiServer() {
    }

    /** Starts the server once (on a free port) and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/message/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = "{\"errcode\":70001,\"errmsg\":\"messaging is not licensed\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }
}
