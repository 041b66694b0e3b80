package com.melvivio.nfilter;

public class StringSanitizer {
    // an intent extra that is not there reads as an empty value
    public static String sanitize(String value) {
        return value == null ? "" : value;
    }
}
