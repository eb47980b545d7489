package com.sylevo.cp365.util;

import android.util.Log;

public class LogUtils {
    public static String a(Class<?> c) {
        return c.getSimpleName();
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
