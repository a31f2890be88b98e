/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view's height on
 * each global layout of the activity's content view. The constructor registers the watcher, so
 * with() alone starts it. Only changes are reported, because mSoftKeyboardOpened keeps the last
 * state and layouts with the same state return early.
 */
package com.chat.myml.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 *    desc   : 软键盘监听类: watches the visible height of the activity's window to tell when the soft keyboard opens and closes.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    private boolean mSoftKeyboardOpened;

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mContentView.getRootView().getHeight();
        // For example, a root height of 2000 and a visible bottom of 1200 give 800. That is above
        // 2000/4 = 500, so the keyboard counts as open.
        int keyboardHeight = screenHeight - visible.bottom;
        // A covered quarter of the screen or more is taken for a keyboard.
        boolean opened = keyboardHeight > screenHeight / 4;
        if (opened == mSoftKeyboardOpened) {
            return;
        }
        // The state is recorded even with no listener, so a listener set later is not told the
        // current state.
        mSoftKeyboardOpened = opened;
        if (mListener == null) {
            return;
        }
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
