/*
 * join and concat behave the same: both return the three strings back to back, so "a", "b", "c"
 * gives "abc".
 */
package app.log;

/**
 * Joins three strings in order.
 */
public final class StringJoiner {
    private StringJoiner() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
