// Stand-in for the outside MagicXSign library's exception (not served): carries the library's error code; 2004 is a wrong certificate password.
package com.soltato.magicxsign;

public class MagicXSign_Exception extends RuntimeException {
    private final int errorCode;

    public MagicXSign_Exception(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
