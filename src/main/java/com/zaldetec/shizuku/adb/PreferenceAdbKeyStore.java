package com.zaldetec.shizuku.adb;

import android.content.SharedPreferences;
import android.util.Base64;

/**
 * 把 adb 私钥(PKCS#8)以 Base64 存在共享存储里。
 */
public class PreferenceAdbKeyStore implements AdbKeyStore {

    private static final String KEY_PRIVATE_KEY = "adb_private_key";

    private final SharedPreferences preferences;

    public PreferenceAdbKeyStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public byte[] get() {
        String s = preferences.getString(KEY_PRIVATE_KEY, null);
        if (s == null) return null;
        try {
            return Base64.decode(s, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void put(byte[] privateKey) {
        preferences.edit().putString(KEY_PRIVATE_KEY, Base64.encodeToString(privateKey, Base64.NO_WRAP)).apply();
    }
}
