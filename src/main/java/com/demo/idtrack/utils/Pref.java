package com.demo.idtrack.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the SharedPreferences file named by prefFile.
 */
public class Pref {

    public static void setValue(Context context, String key, String value, String prefFile) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setValue(Context context, String key, boolean value, String prefFile) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been written.
     */
    public static String getValue(Context context, String key, String defaultValue, String prefFile) {
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Removes every key from prefFile, as on logout.
     */
    public static void ClearAllPref(Context context, String prefFile) {
        context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
