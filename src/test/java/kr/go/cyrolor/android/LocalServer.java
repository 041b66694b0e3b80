/*
 * Serves fixed text on the loopback interface for tests. The constructor takes path and body
 * pairs, registers one handler per path, starts on a free port and publishes its URL in the system
 * property cyrolor.server. Each handler records "path body" in requests before answering 200.
 * close() stops the server and clears the property, so the class fits try-with-resources.
 */
package kr.go.cyrolor.android;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The app's server on this machine (loopback): answers each path with the given text and keeps what it was sent. */
public class LocalServer implements AutoCloseable {
    /**
     * Appended from the server's handler threads under its own lock, in arrival order.
     */
    public final List<String> requests = new ArrayList<>();
    private final HttpServer server;

    public LocalServer(String... pathsAndBodies) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            byte[] body = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
            // The JDK server matches contexts by path prefix. A path with no context gets a 404
            // and is not recorded.
            server.createContext(pathsAndBodies[i], exchange -> {
                synchronized (requests) {
                    requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                }
                // The exact body length is announced, so the reply carries a fixed Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        System.setProperty("cyrolor.server", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("cyrolor.server");
    }
}
