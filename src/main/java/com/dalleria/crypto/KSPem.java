/*
 * Converts between PEM-style text and raw bytes: decode drops the first and last lines and
 * Base64-decodes the rest, while encode wraps Base64 lines, each from 48 input bytes, between a
 * header line and a footer line, all ending in CRLF. The file variants add only null checks and
 * reading or writing through RSKSWUtils.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWSidManager;
import com.dalleria.ksw.RSKSWUtils;

import java.io.IOException;
import java.util.StringTokenizer;

public final class KSPem {
    public static final String PEMCERTHEADER = "";
    private static final String LINE_BREAK = "\r\n";
    private static final String PEM_SUFFIX = "";
    private static final String EMPTY_TEXT = "";
    private static final String DASHES = "-----";

    public static byte[] decode(String pem) throws RSKSWException {
        if (pem == null) {
            throw new RSKSWException(ReqInfoBean.decodeString(""));
        }

        String encoded = EMPTY_TEXT;
        // StringTokenizer treats CR and LF each as a separator and skips empty tokens, so CRLF,
        // bare LF and blank lines all split alike; empty or all-whitespace input makes nextToken
        // throw NoSuchElementException.
        StringTokenizer lines = new StringTokenizer(pem.trim(), LINE_BREAK);
        lines.nextToken();

        // Joins every line except the last, which is the footer. Example: lines hdr, AAAA, BBBB,
        // ftr give AAAABBBB.
        while (lines.countTokens() > 1) {
            encoded = encoded + lines.nextToken();
        }

        return KSBase64.decode(encoded);
    }

    public static void decodePemFile(String outputPath, String pem) throws RSKSWException, IOException {
        if (outputPath == null) {
            throw new RSKSWException(RSKSWSidManager.decodeString(""));
        }
        if (pem == null) {
            throw new RSKSWException(ReqInfoBean.decodeString(""));
        }
        RSKSWUtils.saveFile(outputPath, decode(pem));
    }

    public static String encode(String header, byte[] bytes) throws RSKSWException {
        if (bytes == null) {
            throw new RSKSWException(ReqInfoBean.decodeString(""));
        }
        if (header == null) {
            throw new RSKSWException(RSKSWSidManager.decodeString(""));
        }

        // Scratch buffer reused for each full 48-byte chunk; every pass overwrites all of it.
        byte[] buffer = new byte[48];
        String prefix = EMPTY_TEXT + header;
        prefix = prefix + DASHES;
        prefix = prefix + LINE_BREAK;
        String text = prefix;

        int index;
        for (index = 0; index < bytes.length / 48; index++) {
            System.arraycopy(bytes, index * 48, buffer, 0, 48);
            String encoded = new String(KSBase64.encode(buffer));
            text = text + encoded;
            text = text + LINE_BREAK;
        }

        // Leftover bytes go on one shorter final line. Example: 100 bytes give two full lines,
        // after which index is 2 and the 4-byte tail is copied from offset 96. Empty input gives
        // only the header and footer.
        int remainder = bytes.length % 48;
        if (remainder > 0) {
            byte[] tail = new byte[remainder];
            System.arraycopy(bytes, index * 48, tail, 0, bytes.length % 48);
            String encoded = new String(KSBase64.encode(tail));
            text = text + encoded;
            text = text + LINE_BREAK;
        }

        String suffix = EMPTY_TEXT;
        suffix = suffix + PEM_SUFFIX;
        suffix = suffix + header;
        suffix = suffix + DASHES;
        suffix = suffix + LINE_BREAK;
        return text + suffix;
    }

    public static String encodePemFile(String inputPath, String header) throws RSKSWException, IOException {
        if (inputPath == null) {
            throw new RSKSWException(ReqInfoBean.decodeString(""));
        }
        if (header == null) {
            throw new RSKSWException(RSKSWSidManager.decodeString(""));
        }
        return encode(header, RSKSWUtils.readFile(inputPath));
    }
}
