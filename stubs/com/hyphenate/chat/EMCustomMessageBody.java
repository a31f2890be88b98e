package com.hyphenate.chat;

import java.util.Map;

/** Stand-in for the IM SDK's EMCustomMessageBody: an app-defined event with string params. */
public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params;

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
