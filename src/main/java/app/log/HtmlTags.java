/*
 * Plain string concatenation helpers: every method returns its first argument followed by its
 * second, with no separator added. A null argument becomes "null" through Java's string
 * conversion.
 */
package app.log;

/**
 * Joins two strings: the text and what follows it (tags, separators, extensions, paths).
 */
public final class HtmlTags {
    private HtmlTags() {
    }

    /**
     * For example, concat("a", "b") and every other method here give "ab"; only the parameter
     * names differ.
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String joinWith(String text, String separator) {
        return text + separator;
    }

    public static String wrap(String text, String suffix) {
        return text + suffix;
    }

    public static String prefixWith(String prefix, String text) {
        return prefix + text;
    }

    public static String append(String text, String suffix) {
        return text + suffix;
    }

    public static String format(String html, String text) {
        return html + text;
    }

    public static String appendExtension(String path, String extension) {
        return path + extension;
    }

    public static String fileUrl(String scheme, String path) {
        return scheme + path;
    }
}
