/*
 * Small string helpers. getIntegerString adds no separators, so [1, 23] and [12, 3] both give
 * "123"; a null element appends "null".
 */
package kr.go.evlaria.blockchain.simpleauthlib.utils;

import java.util.List;

public class StringUtils {

    /** The numbers one after another, e.g. [1, 2, 3] gives "123". */
    public static String getIntegerString(List<Integer> numbers) {
        StringBuilder builder = new StringBuilder();

        if (numbers != null) {
            for (Integer number : numbers) {
                builder.append(number);
            }
        }
        return builder.toString();
    }

    /**
     * A string made only of spaces is not empty here.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
