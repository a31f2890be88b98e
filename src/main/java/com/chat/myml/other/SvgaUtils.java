package com.chat.myml.other;

import android.app.Activity;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Plays gift animations in svgaImage one after another: each startAnimator URL waits in a queue
 * until the ones before it have finished. The view is hidden when the queue runs empty.
 */
public class SvgaUtils {
    private Activity context;
    private SVGAImageView svgaImage;
    private SVGAParser parser;

    /**
     * URLs waiting to play; the first one is the one loading or playing.
     */
    private final ArrayList<String> queue = new ArrayList<>();

    public SvgaUtils(Activity context, SVGAImageView svgaImage) {
        this.context = context;
        this.svgaImage = svgaImage;
    }

    /**
     * Must run before startAnimator, since the parser is created here and every load uses it.
     */
    public void initAnimator() {
        parser = new SVGAParser(context);
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                playNext();
            }

            @Override
            public void onRepeat() {
                // A looping clip ends after its first pass, so the queue moves on.
                svgaImage.stopAnimation();
                playNext();
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Queues url; it starts at once when nothing else is waiting.
     */
    public void startAnimator(String url) {
        queue.add(url);
        if (queue.size() == 1) {
            play();
        }
    }

    private void play() {
        try {
            parser.decodeFromURL(new URL(queue.get(0)), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // A clip that arrives after the screen has gone is dropped.
                    if (context.isFinishing() || context.isDestroyed()) {
                        return;
                    }
                    svgaImage.setVisibility(View.VISIBLE);
                    svgaImage.setVideoItem(videoItem);
                    svgaImage.startAnimation();
                }

                @Override
                public void onError() {
                    playNext();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            playNext();
        }
    }

    /**
     * Drops the clip that has just ended and plays the next one, or hides the view.
     */
    private void playNext() {
        if (queue.isEmpty()) {
            return;
        }
        queue.remove(0);
        if (queue.isEmpty()) {
            svgaImage.setVisibility(View.GONE);
        } else {
            play();
        }
    }
}
