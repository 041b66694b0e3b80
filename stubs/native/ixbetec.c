/*
 * Stand-in for the certificate libraries' native code, which is not in the tree: libnpki (NPKI,
 * PKISession, KeynCert and their helpers), libGVCertOrg (the e-seal document check) and
 * libextractImage. Like the viewer's stand-in (ozrv.c, whose binder it uses), it does no
 * cryptography: every native method of these classes answers with a plain value (nothing, false,
 * null, or -1 for an int, since these libraries report success as 0), so the Java side runs and
 * every signature, certificate, VID and document check refuses.
 * Built by the build (pom.xml) with gcc as libnpki.so, libGVCertOrg.so and libextractImage.so.
 */
#define ANCHOR_CLASS "com/ixbetec/pki/NPKI"
#define ANSWER_INT (-1)

static const char *const VIEWER_CLASSES[] = {
    "com/ixbetec/pki/NPKI",
    "com/ixbetec/pki/PKISession",
    "com/ixbetec/pki/KeynCert",
    "com/ixbetec/pki/AuthInfoExt",
    "com/ixbetec/pki/AuthKIExt",
    "com/ixbetec/pki/CrldpExt",
    "com/ixbetec/pki/PolicyInfoExt",
    "com/ixbetec/pki/PkiStringDB",
    "com/ixbetec/pki/TSClient",
    "com/ixbetec/pki/CertDelivery",
    "com/ixbetec/gvcert/GVCertOrg",
    "com/lorrozo/extractimage/ExtractImage",
};

#include "ozrv.c"
