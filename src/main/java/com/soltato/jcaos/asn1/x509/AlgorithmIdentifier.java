/*
 * Wraps an X.509 AlgorithmIdentifier and translates between object identifiers and JCA-style
 * algorithm names using the NAMES table. Names become identifiers through oidOf, which the String
 * getInstance and the cipher factory both use; identifiers become names again through getString.
 * Parameters given at construction are also kept in a field, so getParameters can return the
 * caller's own object instead of one read back from the library.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** An algorithm identifier; getString() gives the JCA name of the algorithm. */
public class AlgorithmIdentifier extends ASN1Structure {
    /**
     * Pairs of {dotted identifier, name}. oidOf and getString both scan this table in order and
     * take the first match, so adding an entry whose name shares a prefix can change what a bare
     * name resolves to.
     */
    public static final String[][] NAMES = {
            {"1.3.14.3.2.26", "SHA1"},
            {"2.16.840.1.101.3.4.2.1", "SHA256"},
            {"2.16.840.1.101.3.4.2.2", "SHA384"},
            {"2.16.840.1.101.3.4.2.3", "SHA512"},
            {"1.2.410.200004.1.2", "HAS160"},
            {"1.2.840.113549.1.1.1", "RSA"},
            {"1.2.840.113549.1.1.5", "SHA1withRSA"},
            {"1.2.840.113549.1.1.11", "SHA256withRSA"},
            {"1.2.840.113549.1.1.12", "SHA384withRSA"},
            {"1.2.840.113549.1.1.13", "SHA512withRSA"},
            {"1.2.840.113549.1.1.10", "RSASSA_PSS"},
            {"1.2.840.113549.1.1.7", "RSAES_OAEP"},
            {"1.2.840.10045.2.1", "EC"},
            {"1.2.840.10045.4.3.2", "SHA256withECDSA"},
            {"1.2.410.200004.1.21", "KCDSA"},
            {"1.2.410.200004.1.4", "SEED/CBC"},
            {"1.2.410.200004.1.15", "seedCBCWithSHA1"},
            {"2.16.840.1.101.3.4.1.2", "AES/CBC"},
            {"2.16.840.1.101.3.4.1.22", "AES192/CBC"},
            {"2.16.840.1.101.3.4.1.42", "AES256/CBC"},
            {"1.2.840.113549.3.7", "DESede/CBC"},
            {"1.2.410.200046.1.1.2", "ARIA/CBC"},
            {"1.2.840.113549.1.1.8", "MGF1"},
            {"1.3.6.1.5.5.8.1.2", "HmacSHA1"},
            {"1.2.840.113549.2.9", "HmacSHA256"},
            {"1.3.14.3.2.10", "DESMAC"},
            {"1.2.840.113533.7.66.13", "PasswordBasedMac"},
    };

    /**
     * Set only by the two-argument constructor; it stays null for parsed instances and for the
     * identifier-only constructor.
     */
    private DEREncodable parameters;

    AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier bc) {
        super(bc);
    }

    public AlgorithmIdentifier(DERObjectIdentifier oid) {
        super(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.ASN1ObjectIdentifier.getInstance(bc(oid))));
    }

    public AlgorithmIdentifier(DERObjectIdentifier oid, DEREncodable parameters) {
        super(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.ASN1ObjectIdentifier.getInstance(bc(oid)), bc(parameters)));
        this.parameters = parameters;
    }

    /**
     * A String is taken as an algorithm name, not a dotted identifier. It goes through oidOf, so a
     * name missing from NAMES throws.
     */
    public static AlgorithmIdentifier getInstance(Object o) {
        if (o == null || o instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) o;
        }
        if (o instanceof String) {
            return new AlgorithmIdentifier(new DERObjectIdentifier(oidOf((String) o)));
        }
        return new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(o)));
    }

    /** A content cipher ("SEED/CBC", "AES/CBC" of keySize bits, ...) with its parameters (the IV). */
    public static AlgorithmIdentifier getInstance(String cipher, int keySize, DEREncodable parameters) {
        // Only AES with a 192- or 256-bit key gets a sized name. ("AES/CBC", 256) keeps the text
        // from index 3 on, "/CBC", giving "AES256/CBC". ("AES/CBC", 128) and every other cipher
        // keep the name as given.
        String name = cipher.toUpperCase().startsWith("AES/") && (keySize == 192 || keySize == 256) ? "AES" + keySize + cipher.substring(3) : cipher;
        return new AlgorithmIdentifier(new DERObjectIdentifier(oidOf(name)), parameters);
    }

    /** The identifier of a JCA algorithm name ("SHA256withRSA", "SHA-256", ...). */
    public static String oidOf(String name) {
        // Matching ignores case and hyphens, so "SHA-256" and "sha256" both find the SHA256 entry.
        String wanted = name.replace("-", "").toUpperCase();
        for (String[] entry : NAMES) {
            if (entry[1].toUpperCase().equals(wanted)) {
                return entry[0];
            }
        }
        // A second pass lets a bare cipher name match a mode entry: "AES" finds "AES/CBC" and
        // "seed" finds "SEED/CBC". An exact match always wins, because the first loop finishes
        // before this one starts.
        for (String[] entry : NAMES) {
            if (entry[1].toUpperCase().startsWith(wanted + "/")) {
                return entry[0];
            }
        }
        // An unknown name fails here instead of yielding null.
        throw new IllegalArgumentException("unknown algorithm: " + name);
    }

    private org.bouncycastle.asn1.x509.AlgorithmIdentifier value() {
        return (org.bouncycastle.asn1.x509.AlgorithmIdentifier) bc;
    }

    public DERObjectIdentifier getObjectId() {
        return DERObjectIdentifier.getInstance(value().getAlgorithm());
    }

    public DERObjectIdentifier getAlgorithm() {
        return getObjectId();
    }

    /** The parameters as given, or as read. */
    public DEREncodable getParameters() {
        // Returning the stored object keeps the type the caller passed in. Otherwise the
        // parameters read from the library object are converted through part.
        if (parameters != null) {
            return parameters;
        }
        return part(value().getParameters());
    }

    /**
     * Reverse lookup by exact identifier. An identifier that is not in NAMES comes back as its
     * dotted string, so an unmapped algorithm still gets a printable result.
     */
    public String getString() {
        String id = value().getAlgorithm().getId();
        for (String[] entry : NAMES) {
            if (entry[0].equals(id)) {
                return entry[1];
            }
        }
        return id;
    }
}
