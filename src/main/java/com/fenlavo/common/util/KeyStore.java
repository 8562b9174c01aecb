/*
 * Keeps a context and a key, set through init on the one eagerly created instance; a later init
 * replaces both.
 */
package com.fenlavo.common.util;

import android.content.Context;

/**
 * Holds the app's key.
 */
public final class KeyStore {

    private static final KeyStore instance = new KeyStore();

    private Context context;
    private String key;

    private KeyStore() {
    }

    public static KeyStore getInstance() {
        return instance;
    }

    public void init(Context context, String key) {
        this.context = context;
        this.key = key;
    }
}
