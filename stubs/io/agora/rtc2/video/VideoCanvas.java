/** Stand-in for Agora RTC's VideoCanvas: the view a user's video goes to. */
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
