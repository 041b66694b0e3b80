// Stand-in for the native DSToolkit library's exception for a revoked certificate (not served).
package com.soltato.dstoolkit.exception;

public class RevokedCertException extends Exception {
    public RevokedCertException(String message) {
        super(message);
    }
}
