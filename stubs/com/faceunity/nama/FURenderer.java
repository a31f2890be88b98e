/** Stand-in for the FaceUnity module's FURenderer (native beauty renderer): setup only keeps the context. */
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {

    private static final FURenderer INSTANCE = new FURenderer();

    private Context mContext;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public void setup(Context context) {
        mContext = context.getApplicationContext();
    }
}
