package app.log;
/** Builds an extra key from a name and an index. */
public final class RandomTextSource {
    public static String join(String a, int b) { return a + b; }
}
