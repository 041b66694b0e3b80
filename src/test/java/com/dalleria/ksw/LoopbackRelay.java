package com.dalleria.ksw;

import org.bouncycastle.util.encoders.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cert-copy relay on loopback, speaking the line protocol of RSKSWICRProtocol: a number is
 * registered by IMPORT1, an exporting device leaves its certificate and key under it, and IMPORT2
 * hands them out (PT115 until the export is made).
 */
public final class LoopbackRelay implements AutoCloseable {
    private final ServerSocket server;
    private final Map<String, String> registered = new ConcurrentHashMap<>();

    public LoopbackRelay() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** What the exporting device does once the user has typed the number in. */
    public void export(String number, byte[] cert, byte[] key) {
        registered.put(number, "SC201 " + Base64.toBase64String(cert) + " " + Base64.toBase64String(key));
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                String[] request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine().split(" ");
                String answer;
                if (request[0].equals("IMPORT1")) {
                    answer = registered.putIfAbsent(request[1], "PT115") == null ? "SC200" : "PT118";
                } else if (request[0].equals("IMPORT2") && registered.containsKey(request[1])) {
                    answer = registered.get(request[1]);
                } else {
                    answer = "PT118";
                }
                OutputStream out = socket.getOutputStream();
                out.write((answer + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException | RuntimeException e) {
                // the next connection is served
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
