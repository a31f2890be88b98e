package io.agora.rtm;

/** Stand-in for Agora RTM 1.x's RtmMessage: a text message. */
public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
