package com.quarira.transkey;

import java.io.Serializable;

// the cipher's algorithm name and its 16-byte secure key
public class CipherConfig implements Serializable {
    public String algorithm;
    public byte[] secureKey;
}
