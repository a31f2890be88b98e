package com.chat.myml.ui.bean;

/**
 * Answer to a call-charge report. voice_id names the call and goes with every later report
 * of it.
 */
public class CallStatusBean {

    private String voice_id;

    public String getVoice_id() {
        return voice_id;
    }
}
