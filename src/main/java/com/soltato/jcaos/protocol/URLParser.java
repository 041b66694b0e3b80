package com.soltato.jcaos.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Splits a directory URL: "ldap://host:389/cn=CA,o=KISA,c=KR?cACertificate;binary" or "http://host/path".
 * getProtocol gives 0 for HTTP(S), 1 for LDAP and -1 for anything else.
 */
public class URLParser {
    private int protocol = -1;
    private String ip = "";
    private int port;
    private String uri = "";
    private String attribute = "";

    public URLParser(String url) {
        int scheme = url.indexOf("://");
        // The scheme is compared in lower case; without "://" it is empty, so protocol stays -1,
        // port stays 0 unless one is given, and the whole string is parsed as host and path.
        String name = scheme < 0 ? "" : url.substring(0, scheme).toLowerCase();
        if (name.equals("ldap")) {
            protocol = 1;
            port = 389;
        } else if (name.equals("http") || name.equals("https")) {
            protocol = 0;
            port = name.equals("https") ? 443 : 80;
        }
        String rest = url.substring(scheme < 0 ? 0 : scheme + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        // The last colon separates the port, and a colon at position 0 is not taken as one; a port
        // that is not a number throws NumberFormatException.
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        ip = host;
        int question = path.indexOf('?');
        if (question >= 0) {
            attribute = path.substring(question + 1);
            // Only the text up to a second '?' is kept as the attribute.
            int more = attribute.indexOf('?');
            if (more >= 0) {
                attribute = attribute.substring(0, more);
            }
            path = path.substring(0, question);
        }
        try {
            // URLDecoder turns %XX escapes into characters and '+' into a space.
            uri = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            uri = path;
        }
    }

    public int getProtocol() {
        return protocol;
    }

    public String getIP() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getURI() {
        return uri;
    }

    public String getAttribute() {
        return attribute;
    }
}
