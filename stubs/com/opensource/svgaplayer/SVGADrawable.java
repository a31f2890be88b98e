/** Stand-in for SVGAPlayer's SVGADrawable: holds a clip and its dynamic images; the stand-in renders nothing. */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    final SVGAVideoEntity mVideoItem;
    final SVGADynamicEntity mDynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        mVideoItem = videoItem;
        mDynamicItem = dynamicItem;
    }

    /**
     * Draws nothing, whereas the library's drawable renders the clip's current frame.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
