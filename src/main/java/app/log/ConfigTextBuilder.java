package app.log;

/**
 * Starts a StringBuilder with two parts, for callers that append more.
 */
public final class ConfigTextBuilder {
    private ConfigTextBuilder() {
    }

    public static StringBuilder joinWith(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    public static StringBuilder pathWith(String path, String separator) {
        return new StringBuilder(path).append(separator);
    }
}
