package com.fenlavo.core.utils;

import android.content.Context;

import com.fenlavo.common.util.ErrorLogger;

import java.io.File;

/**
 * Loads a native library by name, or else from its file in the app's native library folder.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    public static void load(Context context, String libName, String fileName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            try {
                System.load(new File(context.getApplicationInfo().nativeLibraryDir, fileName).getAbsolutePath());
            } catch (Throwable t) {
                ErrorLogger.logError("Can't load " + libName, t);
            }
        }
    }
}
