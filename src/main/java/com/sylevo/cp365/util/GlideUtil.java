package com.sylevo.cp365.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads a picture from a url into an ImageView with Glide.
 */
public class GlideUtil {

    /**
     * @param placeholderRes shown while loading and when the load fails; -1 for none
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholderRes != -1) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(imageView);
    }
}
