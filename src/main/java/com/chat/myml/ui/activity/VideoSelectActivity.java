/*
 * Reuses the MediaSelectActivity flow for videos. getMediaUri points the media query at the
 * external video collection, and start turns the picker's path-list callback into VideoBean
 * objects for an OnVideoSelectListener. The one-argument start limits the selection to one video.
 */
package com.chat.myml.ui.activity;

import android.net.Uri;
import android.provider.MediaStore;

import com.hjq.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** Video picker: the device's videos; the chosen ones go back to the caller. */
public final class VideoSelectActivity extends MediaSelectActivity {

    /**
     * Allows at most one video.
     */
    public static void start(BaseActivity activity, OnVideoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        // A null listener passes null to the base start, so no adapter callback is built.
        start(activity, VideoSelectActivity.class, maxSelect, listener == null ? null : new ImageSelectActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> paths) {
                List<VideoBean> videos = new ArrayList<>();
                // One VideoBean per selected path, in the order the picker returned them.
                for (String path : paths) {
                    videos.add(new VideoBean(path));
                }
                listener.onSelected(videos);
            }

            @Override
            public void onCancel() {
                // A cancel is passed straight through; the listener's default onCancel does
                // nothing.
                listener.onCancel();
            }
        });
    }

    @Override
    protected Uri getMediaUri() {
        // Makes the base picker query videos instead of images.
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /** One chosen video. */
    public static final class VideoBean {

        /**
         * Set once in the constructor.
         */
        private final String videoPath;

        public VideoBean(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoPath() {
            return videoPath;
        }
    }

    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> data);

        default void onCancel() {}
    }
}
