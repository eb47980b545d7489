/*
 * Reads and writes string and boolean settings in the private caibo_setting preferences file,
 * looked up again on each call. Tests and StartApp set server_url here to point the app at their
 * server.
 */
package com.sylevo.cp365.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class CaiboSetting {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("caibo_setting", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a later get in the same process already sees
        // the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
