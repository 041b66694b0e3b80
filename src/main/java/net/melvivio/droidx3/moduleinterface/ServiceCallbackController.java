/*
 * Keeps one process-wide ServiceCallback in a static field and offers a routine that XORs each
 * character of a string. The receivers and PolicySP read the field and call it only after a null
 * check. The field is null until setServiceCallback runs, and nothing here synchronizes access to
 * it.
 */
package net.melvivio.droidx3.moduleinterface;

public class ServiceCallbackController {
    private static ServiceCallback mServiceCallback;

    // Decodes from the last character backwards, alternating XOR keys 0x59 and 0x14.
    public static String decodeXorString(final Object encoded) {
        // A null argument throws at length() and a non-String argument throws ClassCastException.
        final String s2 = (String)encoded;
        final int length = s2.length();
        final char[] array = new char[length];
        // Keys depend on length rather than on position from the start: for length 3, index 2 and
        // index 0 get 0x59 and index 1 gets 0x14.
        int x = length - 1;
        while (x >= 0) {
            array[x] = (char)(s2.charAt(x) ^ 0x59);
            final int next = x - 1;
            // This exit is taken only for odd lengths, once index 0 has been written.
            if (next < 0) {
                break;
            }
            array[next] = (char)(s2.charAt(next) ^ 0x14);
            x = next - 1;
        }
        return new String(array);
    }

    public static String decodeString(final Object encoded) {
        return decodeXorString(encoded);
    }

    public static ServiceCallback getServiceCallback() {
        return ServiceCallbackController.mServiceCallback;
    }

    public static void setServiceCallback(final ServiceCallback mServiceCallback) {
        ServiceCallbackController.mServiceCallback = mServiceCallback;
    }
}
