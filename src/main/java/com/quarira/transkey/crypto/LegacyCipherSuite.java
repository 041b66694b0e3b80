/*
 * Inherits the two-derivation key setup from SaltedCipherSuite and changes only the MAC algorithm,
 * which also labels the MAC key, plus its name and the class newInstance creates.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.CryptoHelper;
import com.quarira.transkey.AlgorithmNames;

public class LegacyCipherSuite extends SaltedCipherSuite{
    @Override
    protected String getMacAlgorithm() {
        return AlgorithmNames.decode("");
    }

    @Override
    public String getName() {
        return CryptoHelper.decode("");
    }

    @Override
    public CipherSuite newInstance() {
        return new LegacyCipherSuite();
    }
}
