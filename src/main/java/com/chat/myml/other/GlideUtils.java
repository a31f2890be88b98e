package com.chat.myml.other;

import android.content.Context;
import android.widget.ImageView;

import com.chat.myml.helper.ImageLoadHelper;

/**
 * Image shortcuts for the rank pages.
 */
public class GlideUtils {

    /** Loads the URL cropped to a circle. */
    public static void setImageCircle(Context context, String url, ImageView imageView) {
        ImageLoadHelper.glideShowCircleImageWithUrl(context, url, imageView);
    }
}
