/*
 * Stand-in for the native KISACrypto library (KISA SEED), which is not in the tree. SeedPlugin loads it when
 * its class loads; it binds nothing, since org.fenronex.SEEDCBC hands SEED-CBC on to BouncyCastle.
 * Built by the build (pom.xml) with gcc as libKISACrypto.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
