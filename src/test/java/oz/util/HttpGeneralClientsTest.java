/*
 * Starts a loopback HTTP server with three paths for each test and drives the renderer's two
 * client classes against it. HttpGeneralClient is driven through DoGet and Download.
 * HttpGeneralRequestPoster goes through open, send, status, read and close in that order. Each
 * test checks how a status code or a closed stream shows up in what the clients return.
 */
package oz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The renderer's requests to its server (HttpGeneralClient, HttpGeneralRequestPoster), against one on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpGeneralClientsTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port and backlog 0 the system default; the URL is built from the
        // port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", exchange -> {
            // The request body is drained before replying; /file then answers 200 with the nine
            // bytes of its text and that declared length.
            exchange.getRequestBody().readAllBytes();
            byte[] body = "page data".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/accepted", exchange -> {
            // A length of -1 sends the 202 headers with no body.
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aStatusWithNoBodyIsReportedWithItsCode() {
        HttpGeneralClient client = new HttpGeneralClient();

        // A 202 with no body makes DoGet return false, and the response text names the code
        // instead.
        assertFalse(client.DoGet(url + "/accepted"));
        assertTrue(client.GetResponseBodyAsString().contains("ResponseCode : 202"));
    }

    @Test
    public void aMissingFileAfterADownloadReadsAsAnError() {
        HttpGeneralClient client = new HttpGeneralClient();
        assertTrue(client.Download(url + "/file"));

        // With the same client reused, the 404 download still returns true, and the failure shows
        // only on reading, as -999.
        assertTrue(client.Download(url + "/missing"));
        assertEquals(-999, client.readBytes(new byte[64]));
        client.close();
    }

    @Test
    public void aHeaderAskedForAfterTheBodyIsClosedIsNull() {
        HttpGeneralRequestPoster poster = new HttpGeneralRequestPoster();
        // The poster is opened, sent the six-byte body, asked for the status and read, in that
        // order.
        assertTrue(poster.OpenRequest(url + "/file", false));
        byte[] request = "page=1".getBytes(StandardCharsets.UTF_8);
        assertTrue(poster.SendRequest(request, request.length));
        assertEquals(200, poster.QueryStatusCode());
        assertTrue(poster.getBytes(new byte[64], 64) > 0);

        // Once CloseInput has run, the header lookup gives null.
        poster.CloseInput();
        assertNull(poster.getResponseHeader("Content-Type"));
    }
}
