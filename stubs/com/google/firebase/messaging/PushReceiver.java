// Stand-in for the Firebase Cloud Messaging send endpoint: a local HTTP server on 127.0.0.1
// that records the JSON bodies POSTed to it (its URL is put in the system property "fcm.url").
package com.google.firebase.messaging;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts every request to /fcm/send without checking its method or authorization key, and always
 * answers 200 with only a success count, unlike the legacy FCM endpoint.
 */
public class PushReceiver {
    private final HttpServer server;
    private final List<String> bodies = new ArrayList<>();

    private PushReceiver(HttpServer server) {
        this.server = server;
    }

    public static PushReceiver start() {
        try {
            PushReceiver receiver = new PushReceiver(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            receiver.server.createContext("/fcm/send", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (receiver.bodies) {
                    receiver.bodies.add(body);
                }
                byte[] reply = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            receiver.server.start();
            System.setProperty("fcm.url", "http://127.0.0.1:" + receiver.server.getAddress().getPort() + "/fcm/send");
            return receiver;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> received() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
