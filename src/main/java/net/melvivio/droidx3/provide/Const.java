/*
 * Holds two integer flag constants and the same backwards, alternating XOR routine, here with keys
 * 0x45 and 0xA, reached through two wrappers that only pass their argument through.
 */
package net.melvivio.droidx3.provide;

public final class Const {
    public static final int FLAG_ROOTING_SCAN_DETECTED = 9219;
    public static final int FLAG_ROOTING_SCAN_LOG_WRITE_SUCCESS = 16384;

    // Decodes from the last character backwards, alternating XOR keys 0x45 and 0xA.
    public static String decodeXorString(final Object encoded) {
        final String s2 = (String)encoded;
        final int length = s2.length();
        final char[] array = new char[length];
        // For length 4, indices 3 and 1 are XORed with 0x45 and indices 2 and 0 with 0xA.
        int x = length - 1;
        while (x >= 0) {
            array[x] = (char)(s2.charAt(x) ^ 0x45);
            final int next = x - 1;
            if (next < 0) {
                break;
            }
            array[next] = (char)(s2.charAt(next) ^ 0xA);
            x = next - 1;
        }
        return new String(array);
    }

    /**
     * Both wrappers throw on null, since decodeXorString calls length() on the argument.
     */
    public static String decode(final String encoded) {
        return decodeXorString(encoded);
    }

    public static String decodeString(final String encoded) {
        return decodeXorString(encoded);
    }
}
