package io.agora.rtm;

/** Stand-in for Agora RTM 1.x's SendMessageOptions; the app passes null, so it holds no options. */
public class SendMessageOptions {
}
