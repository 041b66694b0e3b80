/*
 * Stand-in for the AppIron SDK's native libraries, which are not in the tree: libMagicCrypto and
 * libappiron-jni (the natives of com.ixvivia.security.AppIron). Like ixbetec.c it uses the viewer's
 * binder (ozrv.c) and does no check: every native method of AppIron answers with a plain value,
 * -1 for an int (authApp2: the app check fails) and null for a string (session id, token, last
 * error, version), so the class loads, authApp runs and the app check refuses.
 * Built by the build (pom.xml) with gcc as libappiron-jni.so and libMagicCrypto.so.
 */
#define ANCHOR_CLASS "com/ixvivia/security/AppIron"
#define ANSWER_INT (-1)

static const char *const VIEWER_CLASSES[] = {
    "com/ixvivia/security/AppIron",
};

#include "ozrv.c"
