// Stand-in for the simple-authentication server (a sign-in service that can't be had): an HTTPS
// server on loopback that keeps the issued keys and the open QR-login sessions in memory and
// answers the client's issueCert.do, loginCertMobile.do, signCert.do, loginCert.do and
// deleteCert.do requests in the JSON form IAuth.Result parses. The client is pointed at it
// through its own setting, HAuthSetting.Instance().get().AuthServer().set(...).
package auth.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SimpleAuthServer implements AutoCloseable {
    private final HttpsServer server;
    private final File trustStore;
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private final Set<String> qrSessions = ConcurrentHashMap.newKeySet();

    public SimpleAuthServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 60_000), new Date(System.currentTimeMillis() + 86_400_000L),
                name, pair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost")}));
        X509Certificate certificate = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", pair.getPrivate(), password, new X509Certificate[] {certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", certificate);
        trustStore = File.createTempFile("simpleauth-trust", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, password);
        }

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The store that trusts this server's certificate, for javax.net.ssl.trustStore (PKCS12, "changeit"). */
    public File trustStore() {
        return trustStore;
    }

    /** What the web page does when it shows a login QR code: opens a session the app may sign. */
    public String openQRSession() {
        String session = UUID.randomUUID().toString();
        qrSessions.add(session);
        return session;
    }

    public boolean isQRSessionOpen(String session) {
        return qrSessions.contains(session);
    }

    /** The holder's secret, SHA-256 in hex, whether it came as hex or Base64 of the hex. */
    private static String secret(String value) {
        if (value == null || value.isEmpty() || value.matches("[0-9a-fA-F]{64}")) {
            return value == null ? "" : value.toLowerCase();
        }
        return base64Decoded(value).trim().toLowerCase();
    }

    private static String base64Decoded(String value) {
        try {
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static String field(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) read.write(buffer, 0, n);
            }
            String text = read.toString("UTF-8");
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            answer(path.substring(path.lastIndexOf('/') + 1), body, reply);
        } else {
            reply.addProperty("status", "success");
            reply.addProperty("msg", "ready");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void answer(String request, JsonObject body, JsonObject reply) {
        String keySecret = secret(field(body, "keysecret"));
        String session = field(body, "sessionId");
        boolean ok;
        String message;
        String error;
        switch (request) {
            case "issueCert.do":
                // the holder's secret comes as keysecret, or for the app's own domain as the session
                String holder = keySecret.isEmpty() ? secret(session) : keySecret;
                ok = !holder.isEmpty() && !field(body, "sauid").isEmpty();
                if (ok) issued.put(holder, field(body, "keyname"));
                message = ok ? "issued" : "no key to issue";
                error = "E040";
                break;
            case "loginCertMobile.do":
                ok = issued.containsKey(keySecret);
                message = ok ? "logged in" : "key not issued";
                error = "E018";
                break;
            case "signCert.do":
            case "loginCert.do":
                // the app sends the session from the QR code Base64-encoded
                ok = qrSessions.remove(session) || qrSessions.remove(base64Decoded(session));
                message = ok ? "QR login signed" : "unknown or used QR session";
                error = session.isEmpty() ? "E010" : "E013";
                break;
            case "deleteCert.do":
                ok = issued.remove(keySecret) != null;
                message = ok ? "deleted" : "key not issued";
                error = "E042";
                break;
            default:
                ok = false;
                message = "unknown request " + request;
                error = "E006";
        }
        reply.addProperty("status", ok ? "success" : "error");
        reply.addProperty("msg", message);
        reply.addProperty("rtnCode", ok ? "S001" : error);
        if (!ok) reply.addProperty("error", message);
        reply.addProperty("keyname", field(body, "keyname"));
        reply.addProperty("sauid", field(body, "sauid"));
        reply.addProperty("sessionId", session);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
