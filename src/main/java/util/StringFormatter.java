package util;

/**
 * Small string helpers.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /**
     * Appends value and suffix to builder and returns the whole text.
     */
    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
