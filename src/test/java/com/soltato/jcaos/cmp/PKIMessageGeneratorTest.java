/*
 * Builds a general CMP message with PKIMessageGenerator and parses its encoding back with Bouncy
 * Castle's PKIMessage. The test then recomputes the password-based MAC from the salt and iteration
 * count that the message itself declares, and compares the result with the protection bits.
 */
package com.soltato.jcaos.cmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PBMParameter;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.ProtectedPart;
import org.junit.Test;

import com.soltato.JCAOSProvider;

public class PKIMessageGeneratorTest {
    @Test
    public void generalMessageIsProtectedWithThePasswordBasedMac() throws Exception {
        JCAOSProvider.installProvider();
        CMPInformation info = new CMPInformation();
        info.referenceValue = "12345678".getBytes();
        info.secretValue = "ABCD-EFGH-IJKL".getBytes();

        org.bouncycastle.asn1.cmp.PKIMessage message = org.bouncycastle.asn1.cmp.PKIMessage.getInstance(
                new PKIMessageGenerator(PKIMessageGenerator.TYPE_GENM, info).generate().getEncoded());

        assertEquals(PKIBody.TYPE_GEN_MSG, message.getBody().getType());
        InfoTypeAndValue asked = ((org.bouncycastle.asn1.cmp.GenMsgContent) message.getBody().getContent()).toInfoTypeAndValueArray()[0];
        assertEquals("1.3.6.1.5.5.7.4.1", asked.getInfoType().getId());
        // The reference value travels as the header's sender key id.
        assertArrayEquals(info.referenceValue, message.getHeader().getSenderKID().getOctets());
        PBMParameter pbm = PBMParameter.getInstance(message.getHeader().getProtectionAlg().getParameters());
        // The key input is the salt followed by the secret; with this 14-byte secret, the first
        // digest input is the salt length plus 14 bytes, and each round hashes the previous
        // 32-byte result.
        byte[] key = new byte[pbm.getSalt().getOctets().length + info.secretValue.length];
        System.arraycopy(pbm.getSalt().getOctets(), 0, key, 0, pbm.getSalt().getOctets().length);
        System.arraycopy(info.secretValue, 0, key, pbm.getSalt().getOctets().length, info.secretValue.length);
        for (int i = 0; i < pbm.getIterationCount().intValueExact(); i++) {
            key = MessageDigest.getInstance("SHA-256").digest(key);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // Only the first 8 bytes of the final SHA-256 digest serve as the HMAC key, so the
        // generator must cut its key the same way for the assertion to hold.
        mac.init(new SecretKeySpec(key, 0, 8, "HmacSHA256"));
        // The MAC covers the DER encoding of header and body together, as a ProtectedPart.
        byte[] expected = mac.doFinal(new ProtectedPart(message.getHeader(), message.getBody()).getEncoded("DER"));
        assertArrayEquals(expected, message.getProtection().getBytes());
    }
}
