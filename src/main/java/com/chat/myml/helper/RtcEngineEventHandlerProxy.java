package com.chat.myml.helper;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * The one engine handler the application owns; it forwards each callback to every registered
 * RtcEngineEventHandler, in the order they were added.
 */
public class RtcEngineEventHandlerProxy extends IRtcEngineEventHandler {

    /** Copied on write, so a listener may remove itself while a callback is being handed on. */
    private final CopyOnWriteArrayList<RtcEngineEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(RtcEngineEventHandler handler) {
        mHandlers.addIfAbsent(handler);
    }

    public void removeEventHandler(RtcEngineEventHandler handler) {
        mHandlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onLeaveChannel(stats);
        }
    }

    @Override
    public void onError(int err) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onError(err);
        }
    }
}
