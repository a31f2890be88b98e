/**
 * Stand-in engine behind RtcEngine: no media runs here. Joining and leaving a channel succeed and
 * are reported to the handler on the main thread; no remote user ever joins.
 */
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.video.VideoCanvas;

class LocalRtcEngine extends RtcEngine {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    volatile IRtcEngineEventHandler mHandler;
    private String mChannel;
    private long mJoinedAt;

    @Override
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        mChannel = channelName;
        mJoinedAt = SystemClock.elapsedRealtime();
        // Elapsed is always 0 here, whereas the SDK reports the milliseconds from the join call to
        // success.
        report(h -> h.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    @Override
    public synchronized int leaveChannel() {
        if (mChannel != null) {
            mChannel = null;
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinedAt) / 1000);
            report(h -> h.onLeaveChannel(stats));
        }
        return 0;
    }

    private void report(Callback callback) {
        // Callbacks are posted to the main thread here, whereas the SDK calls its handler on its
        // own internal thread.
        mMainHandler.post(() -> {
            IRtcEngineEventHandler handler = mHandler;
            if (handler != null) {
                callback.on(handler);
            }
        });
    }

    private interface Callback {
        void on(IRtcEngineEventHandler handler);
    }

    /**
     * Does nothing and returns 0; the SDK binds the canvas's view for rendering.
     */
    @Override
    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int enableAudio() {
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }
}
