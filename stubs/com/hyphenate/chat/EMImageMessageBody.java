package com.hyphenate.chat;

import android.net.Uri;

/** Stand-in for the IM SDK's EMImageMessageBody: a local image. */
public class EMImageMessageBody extends EMMessageBody {
    private final Uri localUri;

    public EMImageMessageBody(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }
}
