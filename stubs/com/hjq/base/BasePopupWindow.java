/*
 * Show listeners are copied into the popup at create, so ones added later don't reach it, while
 * dismiss listeners are read from the Builder's list on each dismiss, so later additions do. Both
 * Builder show methods create the popup once and reuse it. The drop-down anchors at top-start with
 * the Builder's offsets, and the gravity is used only by showAtLocation.
 */
package com.hjq.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the template's BasePopupWindow: a focusable popup built from a layout by its Builder, with show and dismiss listeners. */
public class BasePopupWindow extends PopupWindow {

    private final List<OnShowListener> mShowListeners = new ArrayList<>();

    public BasePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        for (OnShowListener listener : mShowListeners) {
            listener.onShow(this);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        for (OnShowListener listener : mShowListeners) {
            listener.onShow(this);
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private BasePopupWindow mPopupWindow;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mXOffset;
        private int mYOffset;
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        public BasePopupWindow create() {
            BasePopupWindow popup = new BasePopupWindow(mContext);
            popup.setContentView(mContentView);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.mShowListeners.addAll(mShowListeners);
            popup.setOnDismissListener(() -> {
                for (OnDismissListener listener : mDismissListeners) {
                    listener.onDismiss(popup);
                }
            });
            mPopupWindow = popup;
            return popup;
        }

        /** Shows the popup in the window of the given view, placed by the gravity and offsets. */
        public BasePopupWindow showAtLocation(View parent) {
            if (mPopupWindow == null) {
                create();
            }
            mPopupWindow.showAtLocation(parent, mGravity, mXOffset, mYOffset);
            return mPopupWindow;
        }

        /** Shows the popup below the anchor, moved by the offsets. */
        public BasePopupWindow showAsDropDown(View anchor) {
            if (mPopupWindow == null) {
                create();
            }
            mPopupWindow.showAsDropDown(anchor, mXOffset, mYOffset, Gravity.TOP | Gravity.START);
            return mPopupWindow;
        }

        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public Context getContext() {
            return mContext;
        }
    }

    public interface OnShowListener {
        void onShow(BasePopupWindow popupWindow);
    }

    public interface OnDismissListener {
        void onDismiss(BasePopupWindow popupWindow);
    }
}
