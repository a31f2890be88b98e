package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

/** Stand-in for the chat UI kit's EaseIM: the in-memory IM stand-in needs no set-up, so init always succeeds. */
public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, EMOptions options) {
        return true;
    }
}
