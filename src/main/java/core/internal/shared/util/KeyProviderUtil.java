package core.internal.shared.util;

import java.util.Hashtable;

/** String and name helpers of the jcaos and MagicXSign classes. */
public class KeyProviderUtil {
    public static String concat(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            out.append(part);
        }
        return out.toString();
    }

    /** Where marker stands in the class name of the key (its provider), or -1. */
    public static int indexOf(Object key, String marker) {
        return key == null ? -1 : key.getClass().getName().toLowerCase().indexOf(marker);
    }

    public static int indexOfProvider(Object key, String marker) {
        return indexOf(key, marker);
    }

    /** Adds an algorithm name to a table of the given kind (1 algorithms, 2 OAEP paddings). */
    public static void register(int kind, Hashtable table, String name) {
        table.put(name, Integer.valueOf(kind));
    }

    public static StringBuffer newStringBuffer(String start) {
        return new StringBuffer(start);
    }

    public static String buildName(StringBuilder builder, String name, String extension) {
        return builder.append(name).append(extension).toString();
    }

    public static String withMode(String algorithm, String mode) {
        return algorithm + mode;
    }

    public static int computeLength(int... lengths) {
        int total = 0;
        for (int length : lengths) {
            total += length;
        }
        return total;
    }
}
