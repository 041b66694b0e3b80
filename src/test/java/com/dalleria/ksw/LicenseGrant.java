package com.dalleria.ksw;

import java.lang.reflect.Field;

/**
 * Puts the certificate library in the state a valid licence with the given features leaves it in,
 * so that tests can begin behind the licence check. The app itself ships no licence.
 */
public final class LicenseGrant {
    private LicenseGrant() {
    }

    public static void grant(int features) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object library = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, RSKSWLibrary.class);
        setInstance(library);
        RSKSWLibrary.licenseState = features;
    }

    public static void revoke() throws Exception {
        setInstance(null);
        RSKSWLibrary.licenseState = -8010;
    }

    private static void setInstance(Object library) throws Exception {
        Field instance = RSKSWLibrary.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, library);
    }

    public static final int CERT = 0x1;
    public static final int ICRP = 0x8;
}
