/*
 * Builds and reads single DER values through the jcaos ASN.1 classes. It also wraps
 * already-encoded elements in a SEQUENCE header written by hand.
 */
package com.soltato.magicxsign.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.DERUTF8String;

/** DER pieces of the IROS signature block (SignedData, file name, time, content). */
public class ASN1Util {
    /** The given DER values wrapped into one SEQUENCE. */
    public static byte[] setSequence(byte[] elements) throws IOException {
        // The elements must already be DER encoded and joined together. Only the tag and length
        // are added before them.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x30);
        int length = elements.length;
        // A length below 0x80 fits in one byte. Longer content uses the long form: a count byte,
        // then the length in big-endian order. For example, 300 = 0x012C gives 0x82 0x01 0x2C.
        if (length < 0x80) {
            out.write(length);
        } else {
            int size = 0;
            for (int l = length; l > 0; l >>= 8) {
                size++;
            }
            out.write(0x80 | size);
            for (int i = size - 1; i >= 0; i--) {
                // write(int) keeps only the low 8 bits, so each shift outputs one length byte.
                out.write(length >> (8 * i));
            }
        }
        out.write(elements);
        return out.toByteArray();
    }

    /** The DER of element index of a SEQUENCE. */
    public static byte[] getNode(byte[] sequence, int index) {
        // Index is zero-based. An index past the end of the sequence throws.
        return ASN1Sequence.getInstance(new ASN1InputStream(sequence).readObject()).getObjectAt(index).getDERObject().getDEREncoded();
    }

    public static byte[] getOctetString(byte[] der) {
        return ASN1OctetString.getInstance(new ASN1InputStream(der).readObject()).getOctets();
    }

    public static byte[] setOctetString(byte[] data) {
        return new DEROctetString(data).getDEREncoded();
    }

    public static byte[] getUTF8String(byte[] der) throws IOException {
        // This returns the string's UTF-8 bytes, not the DER of the UTF8String.
        return DERUTF8String.getInstance(new ASN1InputStream(der).readObject()).getString().getBytes("UTF-8");
    }

    public static byte[] setUTF8String(String text) {
        return new DERUTF8String(text).getDEREncoded();
    }

    public static byte[] setUtcTime(Date date) {
        // The date is written as UTCTime, which has a two-digit year.
        return new DERUTCTime(date).getDEREncoded();
    }
}
