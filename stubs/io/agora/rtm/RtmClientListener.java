package io.agora.rtm;

/** Stand-in for Agora RTM 1.x's RtmClientListener: peer messages that reach this device. */
public interface RtmClientListener {
    void onMessageReceived(RtmMessage message, String peerId);
}
