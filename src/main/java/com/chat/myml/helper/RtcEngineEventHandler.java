package com.chat.myml.helper;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * RTC engine callbacks that RtcEngineEventHandlerProxy hands on to each registered listener.
 */
public interface RtcEngineEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onError(int err);
}
