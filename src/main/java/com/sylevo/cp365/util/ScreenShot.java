package com.sylevo.cp365.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture of a view as a PNG in the app's cache directory.
 */
public class ScreenShot {

    /**
     * Draws the view into a bitmap of its width and the given height and returns the saved file's
     * path, or null when it cannot be written.
     */
    public static String capture(Activity activity, View view, int height) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.d("ScreenShot", String.valueOf(e));
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
