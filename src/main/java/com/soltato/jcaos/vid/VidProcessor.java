/*
 * Checks a claimed identity against a VID. verify hashes the DER of IdentifyInput(idn, random)
 * once and passes that to verifyHash, which hashes it again and compares the result with the
 * stored virtual ID. The VID's hash algorithm name goes to MessageDigest.getInstance, so it must
 * be a name the JCA knows.
 */
package com.soltato.jcaos.vid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.soltato.jcaos.asn1.identify.IdentifyInput;
import com.soltato.jcaos.asn1.identify.VID;
import com.soltato.jcaos.exception.IdentifyException;

/** Checks an identity (IDN and random R) against the VID of a certificate: VID = h(h(IDN, R)). */
public class VidProcessor {
    private final VID vid;

    private VidProcessor(VID vid) {
        this.vid = vid;
    }

    public static VidProcessor forVid(VID vid) {
        return new VidProcessor(vid);
    }

    public String getDigestAlgorithm() {
        return vid.getHashAlgorithm();
    }

    public void verify(String idn, byte[] random) throws IdentifyException, NoSuchAlgorithmException {
        verifyHash(MessageDigest.getInstance(getDigestAlgorithm()).digest(new IdentifyInput(idn, random).getDEREncoded()));
    }

    /** hashOfIdnAndRandom is h(IDN, R). */
    public void verifyHash(byte[] hashOfIdnAndRandom) throws IdentifyException, NoSuchAlgorithmException {
        byte[] virtualId = MessageDigest.getInstance(getDigestAlgorithm()).digest(hashOfIdnAndRandom);
        // A mismatch throws IdentifyException; returning normally means the identity matched.
        if (!MessageDigest.isEqual(virtualId, vid.getVirtualID())) {
            throw new IdentifyException("The identity does not match the VID.");
        }
    }
}
