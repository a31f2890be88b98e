package com.hjq.toast;

import android.text.TextUtils;
import android.widget.Toast;

/** Stand-in for ToastUtils' interceptor: decides whether a toast is dropped; by default empty texts are. */
public class ToastInterceptor {

    public boolean intercept(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
