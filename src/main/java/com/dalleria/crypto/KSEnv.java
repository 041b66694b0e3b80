/*
 * Encrypts data for the holder of a DER certificate. cmsEnv parses the certificate as the only RSA
 * key-transport recipient, lets the library draw a random content key for SEED-CBC, and returns
 * the DER encoding of the whole structure. Any exception along the way becomes RSKSWException
 * -8861, carrying only the cause's message.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.bc.BcCMSContentEncryptorBuilder;
import org.bouncycastle.cms.bc.BcRSAKeyTransRecipientInfoGenerator;

/**
 * CMS EnvelopedData (SEED-CBC content key, RSA key transport) for a server certificate.
 */
public final class KSEnv {
	/**
	 * Static, so setBufSize changes it for every caller.
	 */
	private static int bufSize = 8192;

	private KSEnv() {
	}

	public static void setBufSize(int size) {
		bufSize = size;
	}

	public static int getBufSize() {
		return bufSize;
	}

	public static byte[] cmsEnv(byte[] data, byte[] serverCert) throws RSKSWException {
		try {
			CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
			generator.addRecipientInfoGenerator(new BcRSAKeyTransRecipientInfoGenerator(new X509CertificateHolder(serverCert)));
			return generator.generate(new CMSProcessableByteArray(data), new BcCMSContentEncryptorBuilder(CMSAlgorithm.SEED_CBC).build()).getEncoded();
		} catch (Exception e) {
			throw new RSKSWException(-8861, e.getMessage());
		}
	}
}
