/*
 * Static trace helper shared by the whole process. enter, exit, logEnd and the log variants each
 * build a line and pass it to write. write prints that line to System.out only while the single
 * enabled flag is on. Byte-array values are rendered as hex, and anything else goes through string
 * concatenation.
 */
package com.soltato.jcaos;

/**
 * Trace output of the jcaos classes: method entry/exit and labelled values (text or bytes in hex),
 * written to System.out while enabled.
 */
public class DebugLogger {
    public static final int TRACE = 0;
    public static final int DEBUG = 1;
    public static final int ERROR = 2;
    public static int LEVEL = DEBUG;
    public static int level = ERROR;
    public static int debugLevel = DEBUG;
    public static int errorLevel = ERROR;
    public static int logLevel = DEBUG;
    public static int outLevel = DEBUG;
    public static int logger = DEBUG;
    /**
     * Off by default, so nothing is printed until setEnabled(true) is called.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void enter(Object cls, String method) {
        write(cls, method, "enter");
    }

    public static void exit(Object cls, String method) {
        write(cls, method, "exit");
    }

    public static void logEnd(Object cls, String method) {
        exit(cls, method);
    }

    public static void log(int level, Object cls, String method, String label, Object value) {
        // A String value is appended as is, and a null value prints as "null".
        write(cls, method, label + " : " + (value instanceof byte[] ? com.soltato.jcaos.util.encoders.Hex.toHexString((byte[]) value) : value));
    }

    public static void logText(int level, Object cls, String method, String label, String value) {
        log(level, cls, method, label, value);
    }

    public static void logBytes(int level, Object cls, String method, String label, byte[] value) {
        log(level, cls, method, label, value);
    }

    private static void write(Object cls, String method, String text) {
        if (enabled) {
            // A Class argument prints its full name and any other object its String.valueOf, e.g.
            // "[com.x.Y.init] enter".
            System.out.println("[" + (cls instanceof Class ? ((Class) cls).getName() : String.valueOf(cls)) + "." + method + "] " + text);
        }
    }
}
