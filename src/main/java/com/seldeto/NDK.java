/*
 * Loads the key-jni native library when the class is initialized and exposes a lazily created
 * singleton. Its key string and verification number come from native calls made once, each given
 * the SDK context and the configured key id. SdkLoader must already have its context and config
 * when this class is first touched, because both the static block and createInstance read them.
 */
package com.seldeto;

import android.content.Context;

import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.core.utils.NativeLoader;
import com.sdk.SdkLoader;

public final class NDK {

    static {
        NativeLoader.load(SdkLoader.getInstance().getContext(), "key-jni", "libkey-jni.so");
    }

    private static NDK instance;

    private NDK() {
    }

    public static synchronized NDK getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static void createInstance() {
        instance = new NDK();
        instance.verificationCode = instance.verification(SdkLoader.getInstance().getContext(), SdkLoader.getInstance().getConfig().getKeyId());
        instance.keyValue = instance.key(SdkLoader.getInstance().getContext(), SdkLoader.getInstance().getConfig().getKeyId());
        ErrorLogger.logStep();
    }

    private String keyValue;
    private int verificationCode;

    public final String getKey() {
        return keyValue;
    }

    private native String key(Context context, int val);

    private native int verification(Context context, int val);
}
