/*
 * A lazily created singleton whose one method encodes text with a named charset and decodes the
 * bytes with that same charset. An unknown charset name returns the input unchanged.
 */
package com.melvivio.nfilter;

import java.io.UnsupportedEncodingException;

public class DecodedText {
    private static DecodedText instance = null;

    public static synchronized DecodedText getInstance() {
        if (instance == null) {
            instance = new DecodedText();
        }
        return instance;
    }

    // re-reads the text in the given character set
    public String convert(String charsetName, String text) {
        try {
            return new String(text.getBytes(charsetName), charsetName);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
