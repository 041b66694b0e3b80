// Stand-in for the DSToolkit library's public key holder (not served): algorithm, parameters and key bytes as the native call gives them.
package com.soltato.dstoolkit.crypto;

public class PublicKey {
    private final String algorithm;
    private final String parameters;
    private final byte[] key;

    public PublicKey(String algorithm, String parameters, byte[] key) {
        this.algorithm = algorithm;
        this.parameters = parameters;
        this.key = key;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getParameters() {
        return parameters;
    }

    public byte[] getKey() {
        return key;
    }
}
