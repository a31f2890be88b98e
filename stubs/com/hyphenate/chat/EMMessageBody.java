package com.hyphenate.chat;

/** Stand-in for the IM SDK's EMMessageBody: the content of a message. */
public abstract class EMMessageBody {
}
