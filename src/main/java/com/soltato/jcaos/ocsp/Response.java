package com.soltato.jcaos.ocsp;

/** The response carried in an OCSPResponse's responseBytes (the basic response is the one defined). */
public abstract class Response {
    public abstract byte[] getEncoded();
}
