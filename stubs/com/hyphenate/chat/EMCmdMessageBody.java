package com.hyphenate.chat;

/** Stand-in for the IM SDK's EMCmdMessageBody: a command that is delivered but not stored. */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
