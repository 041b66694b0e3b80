package common.util.text.helper;

/** String helpers of the CMP message generator. */
public class StringHelper {
    public static String concat(StringBuffer buffer, String... parts) {
        for (String part : parts) {
            buffer.append(part);
        }
        return buffer.toString();
    }

    /** Where marker stands in the class name of the key (its provider), or -1. */
    public static int indexOf(Object key, String marker) {
        return key == null ? -1 : key.getClass().getName().toLowerCase().indexOf(marker);
    }
}
