package com.hjq.xtoast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.hjq.xtoast.draggable.SpringDraggable;

/** Stand-in for XToast: a small floating view in the activity's window, placed by gravity and offsets, optionally draggable. */
public class XToast {

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Activity mActivity;
    private View mView;
    private SpringDraggable mDraggable;
    private boolean mShowing;

    public XToast(Activity activity) {
        mActivity = activity;
        mWindowManager = activity.getWindowManager();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.gravity = Gravity.CENTER;
    }

    public XToast setView(@LayoutRes int id) {
        mView = LayoutInflater.from(mActivity).inflate(id, new FrameLayout(mActivity), false);
        return this;
    }

    public XToast setGravity(int gravity) {
        mParams.gravity = gravity;
        update();
        return this;
    }

    public XToast setXOffset(int x) {
        mParams.x = x;
        update();
        return this;
    }

    public XToast setYOffset(int y) {
        mParams.y = y;
        update();
        return this;
    }

    public XToast setDraggable(SpringDraggable draggable) {
        mDraggable = draggable;
        return this;
    }

    public XToast setText(@IdRes int id, CharSequence text) {
        ((TextView) mView.findViewById(id)).setText(text);
        return this;
    }

    public XToast setImageDrawable(@IdRes int id, Drawable drawable) {
        ((ImageView) mView.findViewById(id)).setImageDrawable(drawable);
        return this;
    }

    public <V extends View> XToast setOnClickListener(@IdRes int id, OnClickListener<V> listener) {
        V view = mView.findViewById(id);
        view.setOnClickListener(v -> listener.onClick(this, view));
        return this;
    }

    /**
     * Nothing here removes the view when the activity goes away, while XToast itself follows the
     * activity's lifecycle and cancels the toast.
     */
    public XToast show() {
        if (!mShowing) {
            if (mDraggable != null) {
                mDraggable.start(this);
            }
            mWindowManager.addView(mView, mParams);
            mShowing = true;
        }
        return this;
    }

    public void cancel() {
        if (mShowing) {
            mWindowManager.removeViewImmediate(mView);
            mShowing = false;
        }
    }

    public View getView() {
        return mView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mParams;
    }

    /** Applies changed window parameters while shown. */
    public void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mView, mParams);
        }
    }

    public interface OnClickListener<V extends View> {
        void onClick(XToast toast, V view);
    }
}
