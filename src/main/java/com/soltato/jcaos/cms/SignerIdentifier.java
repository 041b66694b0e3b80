package com.soltato.jcaos.cms;

/** The DER of a signer's identifier (issuer and serial number, or subject key identifier). */
public class SignerIdentifier {
    public byte[] encoded;

    public SignerIdentifier(byte[] encoded) {
        this.encoded = encoded;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
