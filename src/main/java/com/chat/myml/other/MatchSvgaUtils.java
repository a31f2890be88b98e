/*
 * Plays a chain of up to five SVGA clips in one SVGAImageView, taking each clip from a local path
 * in stringList or, when that file is absent, from a remote clip address. initAnimator must run
 * first: it creates the parser and installs the playback callback. startAnimator then stores the
 * paths and calls oneStart, which decodes and shows clip 0 and starts decoding clips 1 to 4 into
 * the cached fields svga2 to svga5. When a clip finishes or repeats, the callback moves from clip
 * 0 to 1 and from 3 to 4 through switchSVGA. switchSVGA plays the cached clip, or decodes it on
 * demand, and draws clip 4 with the avatar set through setOtherHead.
 */
package com.chat.myml.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MatchSvgaUtils {
    private Activity context;
    private SVGAImageView svgaImage;
    /**
     * Avatar address read when clip 4 is shown, so setOtherHead has to run before switchSVGA(4)
     * for the avatar to appear.
     */
    private String mOtherUrl;

    public MatchSvgaUtils(Activity context, SVGAImageView svgaImage) {
        this.context = context;
        this.svgaImage = svgaImage;
    }

    /**
     * Index (0 to 4) of the clip most recently selected by switchSVGA. It starts at 0, so the end
     * of the first clip moves playback to clip 1.
     */
    private int mIndex=0;

    /**
     * Created in initAnimator and dereferenced by every decode method, so initAnimator must be
     * called before startAnimator or switchSVGA.
     */
    private SVGAParser parser;
    /**
     * Cache of decoded clips by index: svga1 is index 0 and svga5 is index 4. oneStart shows clip
     * 0 without storing it, so the first switchSVGA(0) decodes clip 0 again.
     */
    private SVGAVideoEntity svga1, svga2, svga3, svga4, svga5;
    /**
     * Holds the avatar bitmap under the key "girl" for clip 4. It is created lazily either when
     * clip 4 is decoded in threeEnd or when it is first played in switchSVGA.
     */
    private SVGADynamicEntity svga5Entity;

    /**
     * Paths indexed by clip number. Positions 0 through 4 are read, so the list needs at least
     * five entries.
     */
    private ArrayList<String> stringList;

    /** A remote clip; the host is the setting myml.svga.host (default the clip host), like the API host's. */
    private static URL clip(String name) throws MalformedURLException {
        return new URL(System.getProperty("myml.svga.host", "http://svga-files.example/") + "svga/" + name);
    }

    public void initAnimator() {
        parser = new SVGAParser(context);
        // The callback advances on its own only from 0 to 1 and from 3 to 4; reaching clip 2 or 3
        // needs an outside switchSVGA call. onRepeat is handled too, so a looping clip still
        // advances at the end of its first pass.
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (mIndex == 0) {
                    switchSVGA(1);
                } else if (mIndex == 3) {
                    switchSVGA(4);
                }
            }

            @Override
            public void onRepeat() {
                if (mIndex == 0) {
                    switchSVGA(1);
                } else if (mIndex == 3) {
                    switchSVGA(4);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }


    public void startAnimator(ArrayList<String> stringList) {
        this.stringList = stringList;
        // Logs the list as JSON before playback starts.
        Log.e("startAnimator", new Gson().toJson(stringList));
        oneStart();
    }

    /**
     * With these default entries, each one is checked as a file path, and wherever no such file
     * exists the matching remote clip is decoded instead.
     */
    public void startAnimator() {
        stringList = new ArrayList<>();
        stringList.add("1");
        stringList.add("2");
        stringList.add("3");
        stringList.add("4");
        stringList.add("5");
        oneStart();
    }

    /**
     * Acts only while a clip of the path list plays; otherwise the view is left as it is.
     */
    public void stopSVGA() {
        // The size check means an empty list leaves a playing view untouched.
        if (svgaImage.isAnimating() && stringList.size() != 0) {
            svgaImage.stopAnimation();
            svgaImage.setVisibility(View.GONE);
        }
    }

    public void switchSVGA(int index) {
        // Any running clip is stopped before the next one is selected and shown.
        if (svgaImage.isAnimating()) {
            svgaImage.stopAnimation();
        }
        // Set before any decode starts, so the completion below can tell whether this clip is
        // still the wanted one.
        mIndex = index;
        svgaImage.setVisibility(View.VISIBLE);
        SVGAVideoEntity videoItem = null;
        // An index outside 0 to 4 leaves videoItem null and falls through to
        // stringList.get(index). For example, switchSVGA(5) with five paths throws
        // IndexOutOfBoundsException there.
        switch (mIndex) {
            case 0:
                videoItem = svga1;
                break;
            case 1:
                videoItem = svga2;
                break;
            case 2:
                videoItem = svga3;
                break;
            case 3:
                videoItem = svga4;
                break;
            case 4:
                videoItem = svga5;
                break;
        }
        // Not cached yet: decode straight from the path, or from the remote address when the
        // file is missing.
        if (videoItem == null) {
            // Captures the index at call time. If switchSVGA(1) is followed by switchSVGA(3)
            // before decode 1 completes, onComplete sees mIndex 3, which is not 1, so it only
            // caches svga2 and does not show it.
            final int requested = mIndex;
            SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        // A clip decoded here is shown through setVideoItem, even for index 4, so
                        // the dynamic avatar entity is not applied on this path.
                        if (mIndex == requested) {
                            svgaImage.setVisibility(View.VISIBLE);
                            svgaImage.setVideoItem(svgaVideoEntity);
                            svgaImage.stepToFrame(0, true);
                        }
                        // The slot is chosen by the index the decode was requested for.
                        switch (requested) {
                            case 0:
                                svga1 = svgaVideoEntity;
                                break;
                            case 1:
                                svga2 = svgaVideoEntity;
                                break;
                            case 2:
                                svga3 = svgaVideoEntity;
                                break;
                            case 3:
                                svga4 = svgaVideoEntity;
                                break;
                            case 4:
                                svga5 = svgaVideoEntity;
                                break;
                        }
                    }

                    @Override
                    public void onError() {

                    }
                };
            try {
                // A missing path makes FileInputStream throw FileNotFoundException, which sends
                // control to the remote decode below.
                InputStream inputStream = new BufferedInputStream(new FileInputStream(stringList.get(requested)));
                parser.decodeFromInputStream(inputStream, stringList.get(requested), completion, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                try {
                    // Remote names by index: 0 gives final.svga, 4 gives matchSucceed.svga, and 1
                    // to 3 give final_end.svga, the same names the preload methods use.
                    parser.decodeFromURL(clip(requested == 0 ? "final.svga" : requested == 4 ? "matchSucceed.svga" : "final_end.svga"), completion);
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Clip 4 is played through an SVGADrawable built with svga5Entity rather than through
            // setVideoItem, so its "girl" image slot can show the avatar.
            if (mIndex==4) {
                if (svga5Entity==null) {
                    svga5Entity=new SVGADynamicEntity();
                }
                // The avatar load is skipped when ConstantUtils.isDestroy reports the activity as
                // gone. The bitmap is set later on the same svga5Entity handed to the drawable
                // below, after playback may already have begun.
                if (!ConstantUtils.isDestroy(context)) {
                    Glide.with(context).asBitmap().load(mOtherUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            Log.e("===头像==", mOtherUrl);
                            svga5Entity.setDynamicImage(bitmap, "girl");
                        }
                    });
                }
                SVGADrawable drawable = new SVGADrawable(videoItem, svga5Entity);
                svgaImage.setImageDrawable(drawable);
                svgaImage.startAnimation();
            }else {
                // Any other cached clip restarts from frame 0 and plays.
                svgaImage.setVideoItem(videoItem);
                svgaImage.stepToFrame(0, true);
            }
        }
    }

    /**
     * Decodes clip 0 from its path, or from remote final.svga, and shows it when ready. The four
     * preload calls at the end run even when clip 0 could not be opened, so all five decodes are
     * started in one pass.
     */
    private void oneStart() {
        Log.e("oneStart", "0");
        try {
            // The existence check routes a missing file to the remote branch; the catch below is
            // still needed because FileInputStream declares FileNotFoundException.
            if (FileUtils.isFileExists(stringList.get(0))){
                Log.e("oneStart", "0s");
            InputStream inputStream = new BufferedInputStream(new FileInputStream(stringList.get(0)));
            Log.e("oneStart", "04");
                parser.decodeFromInputStream(inputStream, stringList.get(0), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                    Log.e("oneStart", "1");
                    svgaImage.setVisibility(View.VISIBLE);
                    svgaImage.setVideoItem(svgaVideoEntity);
                    svgaImage.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    Log.e("oneStart", "2");
                }
            }, true);
        } else {
            // no local file: load from the remote address
            parser.decodeFromURL(clip("final.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                    svgaImage.setVisibility(View.VISIBLE);
                    svgaImage.setVideoItem(svgaVideoEntity);
                    svgaImage.stepToFrame(0, true);
                    Log.e("oneStart", "3");
                }

                @Override
                public void onError() {
                    Log.e("oneStart", "4");
                }
            });
        }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("oneStart", "5");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("oneStart", "6");
        }
        // Preloads fill svga2, svga3, svga4 and svga5 in that order; the callback relies on these
        // caches when it moves to clip 1 or 4.
        oneWait();
        twoStart();
        threeStart();
        threeEnd();
    }

    /**
     * Caches clip 1 (path 1, or remote final_end.svga) in svga2 without showing it; switchSVGA(1)
     * shows it later. Decode errors are ignored, which leaves svga2 null so switchSVGA decodes it
     * on demand.
     */
    private void oneWait() {
        try {
            if (FileUtils.isFileExists(stringList.get(1))){
            InputStream inputStream = new BufferedInputStream(new FileInputStream(stringList.get(1)));
            parser.decodeFromInputStream(inputStream, stringList.get(1), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                    svga2 = svgaVideoEntity;
                }

                @Override
                public void onError() {

                }
            }, true);
        } else {
            parser.decodeFromURL(clip("final_end.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                    svga2 = svgaVideoEntity;
                }

                @Override
                public void onError() {

                }
            });
        }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches clip 2 (path 2, or remote final_end.svga) in svga3. The callback never selects index
     * 2, so this clip plays only through an outside switchSVGA(2).
     */
    private void twoStart() {
        try {
            if (FileUtils.isFileExists(stringList.get(2))){
                InputStream inputStream = new BufferedInputStream(new FileInputStream(stringList.get(2)));
                parser.decodeFromInputStream(inputStream, stringList.get(2), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        svga3 = svgaVideoEntity;
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            } else {
                parser.decodeFromURL(clip("final_end.svga"), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        svga3 = svgaVideoEntity;
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches clip 3 (path 3, or remote final_end.svga) in svga4, the clip after which the callback
     * moves on to clip 4.
     */
    private void threeStart() {
        try {
            if (FileUtils.isFileExists(stringList.get(3))) {
                InputStream inputStream = new BufferedInputStream(new FileInputStream(stringList.get(3)));
                parser.decodeFromInputStream(inputStream, stringList.get(3), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        svga4 = svgaVideoEntity;
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            } else {
                parser.decodeFromURL(clip("final_end.svga"), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        svga4 = svgaVideoEntity;
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches clip 4 (path 4, or remote matchSucceed.svga) in svga5 and makes sure svga5Entity
     * exists for the avatar.
     */
    private void threeEnd() {
        try {
            if (FileUtils.isFileExists(stringList.get(4))) {
                InputStream inputStream = new BufferedInputStream(new FileInputStream(stringList.get(4)));
                parser.decodeFromInputStream(inputStream, stringList.get(4), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        if (svga5Entity==null) {
                            svga5Entity=new SVGADynamicEntity();
                        }
                        // When the activity is reported destroyed the decoded clip is dropped, so
                        // svga5 stays null and a later switchSVGA(4) decodes it again.
                        if (!ConstantUtils.isDestroy(context)) {
                            svga5 = svgaVideoEntity;
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            } else {
                parser.decodeFromURL(clip("matchSucceed.svga"), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                        if (svga5Entity==null) {
                            svga5Entity=new SVGADynamicEntity();
                        }
                        if (!ConstantUtils.isDestroy(context)) {
                            svga5 = svgaVideoEntity;
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same condition as stopSVGA: nothing happens unless a clip of stringList plays.
     */
    public void release(){
        // stringList is first set in startAnimator, so a call before it has run can reach a null
        // list here.
        if (svgaImage.isAnimating() && stringList.size() != 0) {
            svgaImage.stopAnimation();
            svgaImage.setVisibility(View.GONE);
        }
    }

    public void setOtherHead(String otherHead){
        this.mOtherUrl = otherHead;
    }
}
