/*
 * Stores strings as UTF-8 files in an ACache folder under the app's cache dir, one file per key.
 * get creates the folder, and put and getAsString write and read the file for a key.
 */
package com.sylevo.cp365.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache: one file a key in the app's cache dir.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public String getAsString(String key) {
        // The file name is the key's decimal hashCode, so the key "a" maps to a file named 97.
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        // Reads the whole file into one array. The loop repeats because a single read may return
        // fewer bytes than asked.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is treated like a missing entry.
            return null;
        }
    }

    public void put(String key, String value) {
        // Writing replaces any earlier value for the key. A failure only prints the stack trace.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
