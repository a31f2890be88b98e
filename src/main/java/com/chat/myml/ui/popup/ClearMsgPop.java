/*
 * A drop-down popup offering four ranges of chat history to clear. Each tap closes it and calls
 * the matching OnPopOnItemListener method, and the listener does the clearing itself.
 */
package com.chat.myml.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chat.myml.R;

/**
 *    desc   : 清除聊天记录弹窗：三天前、七天前、十五天前或全部
 */
public final class ClearMsgPop extends PopupWindow implements View.OnClickListener {

    private OnPopOnItemListener mListener;

    public ClearMsgPop(Activity activity) {
        // The layout is inflated with no parent; the popup is sized to wrap its content, and the
        // last argument makes it focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_clear_msg, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.tv_clear_three_days).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_seven_days).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_fifteen_days).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_all).setOnClickListener(this);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnPopOnItemListener(OnPopOnItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Closes before dispatch, so a tap closes the popup even when no listener is set.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_clear_three_days) {
            mListener.onThreeDays();
        } else if (id == R.id.tv_clear_seven_days) {
            mListener.onSevenDays();
        } else if (id == R.id.tv_clear_fifteen_days) {
            mListener.onFifteenDays();
        } else {
            mListener.onAllays();
        }
    }

    public interface OnPopOnItemListener {

        void onThreeDays();

        void onSevenDays();

        void onFifteenDays();

        void onAllays();
    }
}
