package com.soltato.jcaos.jce.provider;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The JCE provider "JCAOS": its algorithms are BouncyCastle's, under the same names, plus the entries
 * installProvider registers (the X.509 certificate factory).
 */
public class JCAOSProvider extends Provider {
    public static final String PROVIDER_NAME = "JCAOS";

    public JCAOSProvider() {
        super(PROVIDER_NAME, 1.4, "JCAOS provider");
        for (java.util.Map.Entry<Object, Object> entry : new BouncyCastleProvider().entrySet()) {
            if (!((String) entry.getKey()).startsWith("Provider.")) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Adds the JCAOS provider once and registers the given "Type.Algorithm" entries with their classes. */
    public static synchronized void installProvider(String[] names, String[] classNames) {
        Provider provider = Security.getProvider(PROVIDER_NAME);
        if (provider == null) {
            provider = new JCAOSProvider();
            Security.addProvider(provider);
        }
        for (int i = 0; i < names.length; i++) {
            provider.put(names[i], classNames[i]);
        }
    }

    public static void installProvider(boolean verbose) {
        installProvider(new String[0], new String[0]);
        if (verbose) {
            System.out.println(Security.getProvider(PROVIDER_NAME).getInfo());
        }
    }
}
