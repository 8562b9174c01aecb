package com.fenlavo.common.utils;

/**
 * Gives the cipher for hidden data. The cipher decodes nothing: it returns the data as given.
 */
public final class CryptoManager {

    private static final CryptoManager instance = new CryptoManager();

    private final Cipher cipher = new Cipher();

    private CryptoManager() {
    }

    public static CryptoManager getInstance() {
        return instance;
    }

    public Cipher getCipher() {
        return cipher;
    }

    public static final class Cipher {

        public String decrypt(String key, String data) {
            return data;
        }
    }
}
