/*
 * Inherits all key setup from BasicCipherSuite and changes only the MAC algorithm, which also
 * labels the MAC key, plus its name and the class newInstance creates.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.AlgorithmNames;
import com.quarira.transkey.StringCodec;

public class ExtendedCipherSuite extends BasicCipherSuite {
    @Override
    protected String getMacAlgorithm() {
        return StringCodec.decode("");
    }

    @Override
    public String getName() {
        return AlgorithmNames.decode("");
    }

    @Override
    public CipherSuite newInstance() {
        return new ExtendedCipherSuite();
    }
}
