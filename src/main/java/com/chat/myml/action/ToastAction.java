/*
 * Shows toasts from text or a string resource; the resource form resolves the string through
 * getContext and then calls the text form.
 */
package com.chat.myml.action;

import android.content.Context;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    Context getContext();

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        toast(getContext().getString(id));
    }
}
