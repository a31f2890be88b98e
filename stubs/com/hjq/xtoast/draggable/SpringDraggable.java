package com.hjq.xtoast.draggable;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hjq.xtoast.XToast;

/** Stand-in for XToast's SpringDraggable: the floating view follows the finger and springs back to the nearer side edge. */
public class SpringDraggable implements View.OnTouchListener {

    private XToast mToast;
    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;

    public void start(XToast toast) {
        mToast = toast;
        toast.getView().setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        WindowManager.LayoutParams params = mToast.getWindowParams();
        // Offsets count from the edge the gravity names, so moving towards it lowers them.
        int signX = (params.gravity & Gravity.RIGHT) == Gravity.RIGHT ? -1 : 1;
        int signY = (params.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? -1 : 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = params.x;
                mStartY = params.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                params.x = mStartX + signX * (int) (event.getRawX() - mDownX);
                params.y = mStartY + signY * (int) (event.getRawY() - mDownY);
                mToast.update();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int range = view.getResources().getDisplayMetrics().widthPixels - view.getWidth();
                ValueAnimator animator = ValueAnimator.ofInt(params.x, params.x < range / 2 ? 0 : range);
                animator.addUpdateListener(animation -> {
                    params.x = (int) animation.getAnimatedValue();
                    mToast.update();
                });
                animator.start();
                return true;
            default:
                return false;
        }
    }
}
