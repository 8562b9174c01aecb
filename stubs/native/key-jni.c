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
