package com.chat.myml.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide shortcuts for loading a URL into an ImageView.
 */
public class ImageLoadHelper {

    /** Corner radius of glideShowCornerImageWithUrl, in dp. */
    private static final int CORNER_DP = 8;

    public static void glideShowCircleImageWithUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    public static void glideShowImageWithUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Centre-cropped with rounded corners. */
    public static void glideShowCornerImageWithUrl(Context context, String url, ImageView imageView) {
        int radius = (int) (CORNER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    /** Animated images (GIFs play as they load) without the disk cache. */
    public static void glideShowGifNotDiskWithUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
}
