/*
 * Plays a single video from the path or URL passed to start, with a MediaController for pause and
 * seek. initView wires the view and defers playback to the prepared callback, and initData sets
 * the title and the source. The lifecycle overrides pause the video when the activity leaves the
 * foreground and stop it when the activity is destroyed.
 */
package com.chat.myml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;

/**
 * Plays one video (file path or URL) with the system player controls; playback starts once it is prepared.
 */
public final class VideoPlayActivity extends MyActivity {

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_TITLE = "title";

    /**
     * The url and title travel as intent extras under the two keys above.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TITLE, title);
        context.startActivity(intent);
    }

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.vv_video_play_view);
        mVideoView.setMediaController(new MediaController(this));
        // setVideoPath prepares the source asynchronously, so start waits for the prepared
        // callback.
        mVideoView.setOnPreparedListener(mp -> mVideoView.start());
    }

    @Override
    protected void initData() {
        // Reads back the extras that start stored under the same keys.
        setTitle(getString(INTENT_KEY_TITLE));
        mVideoView.setVideoPath(getString(INTENT_KEY_URL));
    }

    @Override
    protected void onPause() {
        // Pauses before the base onPause runs, as the activity leaves the foreground.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
