package com.hjq.bar;

import android.view.View;

/** Stand-in for TitleBar's click listener. */
public interface OnTitleBarListener {

    void onLeftClick(View view);

    void onTitleClick(View view);

    void onRightClick(View view);
}
