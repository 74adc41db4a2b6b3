// Stand-in for the Firebase Cloud Messaging send endpoint: a local HTTP server on 127.0.0.1
// that records the JSON bodies POSTed to it (its URL is put in the system property "fcm.url").
package com.google.firebase.messaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PushReceiver {
    private final ServerSocket server;
    private final List<String> bodies = new ArrayList<>();

    private PushReceiver(ServerSocket server) {
        this.server = server;
    }

    public static PushReceiver start() {
        try {
            PushReceiver receiver = new PushReceiver(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
            System.setProperty("fcm.url", "http://127.0.0.1:" + receiver.server.getLocalPort() + "/fcm/send");
            Thread thread = new Thread(receiver::serve, "PushReceiver");
            thread.setDaemon(true);
            thread.start();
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
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                // a closed server ends the loop; a broken connection is skipped
            }
        }
    }

    // Reads one request (headers, then a Content-Length or chunked body) and answers 200.
    private void handle(InputStream in, OutputStream out) throws IOException {
        int length = 0;
        boolean chunked = false;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
            if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) chunked = true;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (chunked) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(readBytes(in, size));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
        } else {
            body.write(readBytes(in, length));
        }
        synchronized (bodies) {
            bodies.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        byte[] reply = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private static byte[] readBytes(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(buf, off, n - off);
            if (r < 0) throw new IOException("connection closed");
            off += r;
        }
        return buf;
    }
}
