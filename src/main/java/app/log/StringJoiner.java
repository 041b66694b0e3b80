package app.log;
/** Joins text pieces in the given order. */
public final class StringJoiner {
    public static String join(String a, String b, String c) { return a + b + c; }
}
