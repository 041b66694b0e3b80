package com.soltato;

import com.soltato.jcaos.asn1.ASN1Encodable;

public final class JCAOSProvider {
	public static int installFlag=0;
    
    public static void installProvider() {
        JCAOSProvider.installProvider(false);
    }
    /**
     * The userWorkdir argument is ignored, so this is the same as installProvider(false).
     */
    public static void installProvider(String userWorkdir) {
    	JCAOSProvider.installProvider();
    }
    public static void installProvider(boolean verbose) {
        // installFlag is read before registration, so flowCounter is incremented only when the flag was
        // nonzero on entry.
        int flag=installFlag;
        // register the JCAOS X.509 CertificateFactory
        com.soltato.jcaos.jce.provider.JCAOSProvider.installProvider(
            new String[]{"CertificateFactory.X.509"},
            new String[]{"com.soltato.jcaos.factory.JCAOSCertificateFactory$a"});
    	if(verbose) com.soltato.jcaos.jce.provider.JCAOSProvider.installProvider(verbose);
    	if(flag!=0)ASN1Encodable.flowCounter++;
    }
}
