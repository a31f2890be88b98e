/** Stand-in for SVGAPlayer's SVGADynamicEntity: images to put in place of named layers; it only keeps them. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    final Map<String, Bitmap> mImages = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        mImages.put(forKey, bitmap);
    }
}
