// Stand-in for the exception of the native DSToolkit library (not served): a failure of a DSToolkit call.
package com.soltato.dstoolkit.exception;

public class DSToolkitException extends Exception {
    public DSToolkitException(String message) {
        super(message);
    }
}
