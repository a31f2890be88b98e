/** Stand-in for Agora RTC's IRtcEngineEventHandler: engine callbacks, all empty until overridden. */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a call, given when the channel is left. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onError(int err) {
    }
}
