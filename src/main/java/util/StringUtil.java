package util;

/**
 * Text helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** A text that varies with the number: the text followed by it. */
    public static String getRandomText(String text, int number) {
        return text + number;
    }
}
