/*
 * Keeps key-value settings in one private preferences file named "config", reached through a
 * single instance built lazily from MyApplication.getContext(). Reads fall back to a default the
 * caller gives. Writes and clear use apply, which saves to disk in the background but updates
 * memory at once, so a read straight after a write already sees the new value.
 */
package com.caltenor.sunny.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltenor.sunny.application.MyApplication;

/**
 * The app's saved settings (the signed-in user among them), kept in SharedPreferences.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final SharedPreferences sp;

    private ConfigManager(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager Instance() {
        if (instance == null) {
            instance = new ConfigManager(MyApplication.getContext());
        }
        return instance;
    }

    public String loadString(String key) {
        // A key that was never written reads as the empty string here.
        return loadString(key, "");
    }

    public String loadString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int loadInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
