/*
 * Adapts Glide to the Matisse ImageEngine interface, which the picker calls to draw its grid
 * thumbnails and full previews. Thumbnails are centre-cropped into a square of resize by resize
 * with the given placeholder. Full images are centre-cropped to resizeX by resizeY. The GIF
 * variants decode animated GIFs, and supportAnimatedGif returns true.
 */
package com.chat.myml.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize);
        // asBitmap decodes a single frame, so animated sources appear as still thumbnails in the
        // grid.
        Glide.with(context).asBitmap().load(uri).apply(options).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize);
        // asGif keeps the animation, and it expects the source to be a GIF.
        Glide.with(context).asGif().load(uri).apply(options).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);
        // HIGH priority lets the full-size image load ahead of pending lower-priority requests
        // such as thumbnails.
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY);
        Glide.with(context).asGif().load(uri).apply(options).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
