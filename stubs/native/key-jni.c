/*
 * Stand-in for the native library key-jni that com.seldeto.NDK loads.
 * It holds no key and decodes nothing: key() returns an empty string, verification() returns 0.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_seldeto_NDK_key(JNIEnv *env, jobject self, jobject context, jint keyId) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_seldeto_NDK_verification(JNIEnv *env, jobject self, jobject context, jint keyId) {
    return 0;
}

/*
 * The tests also load this file as a JVM agent library (pom argLine): Robolectric runs each Android
 * SDK level in its own class loader, a JNI library binds to one class loader only, and the JVM looks
 * up the native methods of every class loader in agent libraries too.
 */
JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    return 0;
}
