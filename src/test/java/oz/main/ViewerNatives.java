package oz.main;

/**
 * Loads the viewer's native libraries (here the build's stand-in) as the host's
 * CertificateActivity does when it starts, for tests that start further in.
 */
public final class ViewerNatives {
    private ViewerNatives() {
    }

    public static void load() {
        System.loadLibrary("skia_android");
        System.loadLibrary("ozrv");
    }
}
