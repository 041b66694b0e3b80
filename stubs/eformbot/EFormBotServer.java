// Stand-in for the e-form bot's recognition server (outside, not served), on loopback only.
package eformbot;

import android.util.Base64;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the e-form bot's recognition server, which is outside and not served. It listens on
 * this machine only (loopback, a free port; getUrl gives the base URL to hand to the viewer) and
 * answers the two services the viewer's server core calls:
 * - POST /auth {"client","timestamp","signature"}: the signature must be the HMAC-SHA256 of
 *   "client::timestamp" under the key this server was given; the answer is {"token"}.
 * - POST /instant with a token from /auth in the Authorization header: the body is the recognised
 *   speech (a JSON object's "text", or the body itself); the answer is {"code","value"}, where the
 *   words next, previous (prev) and close give the assistant's codes 2, 1 and 4, and anything
 *   else is a value (code 0).
 * Anything else gets 401 or 404.
 */
public class EFormBotServer implements Runnable {
    private final String key;
    private final ServerSocket socket;
    private final Set<String> tokens = new HashSet<String>();

    public EFormBotServer(String key) throws Exception {
        this.key = key;
        this.socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "EFormBotServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void close() throws Exception {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (Exception e) {
                // closed, or a broken request: go on with the next one
            }
        }
    }

    private void handle(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String[] requestLine = in.readLine().split(" ");
        int length = 0;
        String authorization = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            int colon = line.indexOf(':');
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-length"))
                length = Integer.parseInt(value);
            else if (name.equals("authorization"))
                authorization = value;
        }
        char[] body = new char[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0)
                break;
            read += n;
        }
        String text = new String(body, 0, read);

        int status = 404;
        String answer = "";
        if ("POST".equals(requestLine[0]) && "/auth".equals(requestLine[1])) {
            JSONObject request = new JSONObject(text);
            String clientId = request.optString("client");
            String timestamp = request.optString("timestamp");
            if (sign(clientId + "::" + timestamp).equals(request.optString("signature"))) {
                String token = sign("token::" + clientId + "::" + timestamp);
                synchronized (tokens) {
                    tokens.add(token);
                }
                status = 200;
                answer = new JSONObject().put("token", token).toString();
            } else {
                status = 401;
            }
        } else if ("POST".equals(requestLine[0]) && "/instant".equals(requestLine[1])) {
            boolean known;
            synchronized (tokens) {
                known = authorization != null && tokens.contains(authorization);
            }
            if (known) {
                status = 200;
                answer = recognize(text).toString();
            } else {
                status = 401;
            }
        }

        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static JSONObject recognize(String body) throws Exception {
        String speech = body;
        try {
            speech = new JSONObject(body).optString("text", body);
        } catch (Exception e) {
            // not JSON: the body is the speech
        }
        String word = speech.trim().toLowerCase(Locale.ROOT);
        int code = word.equals("next") ? 2 : word.equals("previous") || word.equals("prev") ? 1 : word.equals("close") ? 4 : 0;
        return new JSONObject().put("code", code).put("value", speech);
    }

    private String sign(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(message.getBytes()), Base64.NO_WRAP);
    }
}
