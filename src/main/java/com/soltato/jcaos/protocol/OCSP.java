/*
 * Sends one OCSP request by HTTP POST and parses the reply. connect opens the connection and sets
 * the ocsp-request content type, sendAndRecv writes the DER request and turns the body into an
 * OCSPResponse, and close ends the exchange; a non-200 status arrives as an IOException.
 */
package com.soltato.jcaos.protocol;

import java.io.IOException;
import java.net.URL;

import com.soltato.jcaos.ocsp.OCSPRequest;
import com.soltato.jcaos.ocsp.OCSPResponse;

/** Sends an OCSP request to the responder over HTTP POST (RFC 6960 appendix A). */
public class OCSP {
    private final HttpConnection connection = new HttpConnection("POST");

    public void connect(URL url) throws IOException {
        connection.connect(url);
        connection.setRequestProperty("Content-Type", "application/ocsp-request");
    }

    /**
     * Sets the connect and read timeouts together.
     */
    public void setRecvTimeout(int millis) {
        connection.setTimeout(millis);
    }

    public OCSPResponse sendAndRecv(OCSPRequest request) throws IOException {
        connection.write(request.getEncoded());
        return OCSPResponse.getInstance(connection.read());
    }

    public void close() {
        connection.close();
    }
}
