/**
 * Stand-in for Agora RTC's RtcEngine (native real-time audio/video, needs a device): see
 * LocalRtcEngine. Every call is accepted and returns 0.
 */
package io.agora.rtc2;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc2.video.VideoCanvas;

public abstract class RtcEngine {

    private static LocalRtcEngine sInstance;

    /** One engine per process: a second create gives the same engine, now reporting to handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (sInstance == null) {
            sInstance = new LocalRtcEngine();
        }
        sInstance.mHandler = handler;
        return sInstance;
    }

    /** After this the engine reports nothing more. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mHandler = null;
            sInstance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setRemoteRenderMode(int uid, int renderMode, int mirrorMode);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int uid);

    public abstract int leaveChannel();

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int enableVideo();

    public abstract int enableAudio();

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int switchCamera();
}
