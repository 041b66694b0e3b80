package app.log;
/** Starts a path builder from a directory and a separator. */
public final class ConfigTextBuilder {
    public static StringBuilder pathWith(String a, String b) { return new StringBuilder(a).append(b); }
}
