/*
 * Makes log tags from a class's simple name and writes debug lines to Logcat.
 */
package com.sylevo.cp365.util;

import android.util.Log;

public class LogUtils {
    public static String makeLogTag(Class<?> c) {
        return c.getSimpleName();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
