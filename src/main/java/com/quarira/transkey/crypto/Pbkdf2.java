package com.quarira.transkey.crypto;

import com.quarira.transkey.StringCodec;

import java.security.GeneralSecurityException;

public class Pbkdf2 {
  /**
   * Compute PBKDF2 blocks.
   */
  public static void fillBlocks(javax.crypto.Mac mac, byte[] salt, int iterations,
                                byte[] output, int length) throws GeneralSecurityException {
    final int hLen = mac.getMacLength();
    if (length > ((Math.pow(2, 32) - 1) * hLen)) {
      throw new GeneralSecurityException(StringCodec.decode(""));
    }
    // temporary storage for computing U[i]
    byte[] U = new byte[hLen];
    byte[] T = new byte[hLen];
    // salt followed by the block index counter
    byte[] c = new byte[salt.length + 4];
    int blocksNeeded = (int) Math.ceil(length / (double) hLen);

    System.arraycopy(salt, 0, c, 0, salt.length);

    for (int bi = 1; bi <= blocksNeeded; bi++) {
      // write the current block index counter
      c[salt.length + 0] = (byte) ((bi >> 24) & 0xff);
      c[salt.length + 1] = (byte) ((bi >> 16) & 0xff);
      c[salt.length + 2] = (byte) ((bi >> 8) & 0xff);
      c[salt.length + 3] = (byte) ((bi >> 0) & 0xff);

      // first Ui generated from the concatenation of the
      // salt and the current block index counter
      mac.update(c);
      mac.doFinal(U, 0);

      // initialize Ti with Ui
      System.arraycopy(U, 0, T, 0, hLen);

      // repeatedly hash to generate Ui and xor
      for (int ui = 1; ui < iterations; ui++) {
        mac.update(U);
        mac.doFinal(U, 0);
        for (int i = 0; i < hLen; i++) {
          T[i] ^= U[i];
        }
      }

      System.arraycopy(T, 0, output, (bi - 1) * hLen, bi == blocksNeeded ? length - ((blocksNeeded - 1) * hLen) : hLen);
    }
  }

  /**
   * Compute PBKDF2 key.
   */
  public static byte[] derive(String hmacAlgorithmName,
                              byte[] password, byte[] salt, int iterations, int outputLength)
    throws GeneralSecurityException {
    javax.crypto.Mac mac = javax.crypto.Mac.getInstance(hmacAlgorithmName);
    mac.init(new javax.crypto.spec.SecretKeySpec(password, hmacAlgorithmName));

    byte[] passwordBasedKey = new byte[outputLength];

    fillBlocks(mac, salt, iterations, passwordBasedKey, outputLength);

    return passwordBasedKey;
  }
}
