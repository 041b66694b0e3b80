package util.text;

/** Starts a StringBuilder with the given text (the form the callers of this package use). */
public final class StringBuilderFactory {
    public static StringBuilder create(String s) { return new StringBuilder(s); }
}
