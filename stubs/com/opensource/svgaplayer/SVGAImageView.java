/**
 * Stand-in for SVGAPlayer's SVGAImageView: holds the clip to play and reports playback through
 * its SVGACallback. Frames are not drawn; a clip "plays" for PLAY_MILLIS, then onFinished runs.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /** The stand-in can't read a clip's frame count, so every clip lasts this long. */
    private static final long PLAY_MILLIS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish = this::finish;
    private SVGACallback mCallback;
    private boolean mAnimating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        stopAnimation();
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    /** Plays the clip of the current SVGADrawable; without one nothing happens. */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        mHandler.removeCallbacks(mFinish);
        mAnimating = true;
        mHandler.postDelayed(mFinish, PLAY_MILLIS);
    }

    public void stopAnimation() {
        mHandler.removeCallbacks(mFinish);
        mAnimating = false;
    }

    /** Shows the given frame; with andPlay the clip plays on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        stopAnimation();
        if (andPlay) {
            startAnimation();
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    private void finish() {
        mAnimating = false;
        if (mCallback != null) {
            mCallback.onFinished();
        }
    }
}
