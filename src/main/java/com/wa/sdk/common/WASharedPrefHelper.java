/*
 * Thin wrapper over one SharedPreferences file, opened in private mode, read and written by key.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file.
 */
public final class WASharedPrefHelper {
    private final SharedPreferences preferences;

    private WASharedPrefHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Android hands back the same SharedPreferences object for the same name within a process, so
     * separate helpers for one name share one store.
     */
    public static WASharedPrefHelper newInstance(Context context, String name) {
        return new WASharedPrefHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * commit writes synchronously and returns false when the write fails; the other save methods
     * behave the same way.
     */
    public boolean saveInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Passing a null value removes the key, so a later getString returns the default.
     */
    public boolean saveString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean saveBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
