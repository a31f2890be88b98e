/*
 * Popup that builds one full-width text row for each string given to setList. Tapping a row closes
 * the popup, then passes the popup, the row's position and its text to the listener. setList can
 * be called again to swap the rows, and setListener can come before or after it.
 */
package com.chat.myml.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.myml.R;
import com.hjq.base.BasePopupWindow;

/**
 *    desc   : 列表弹窗: one row per item; picking a row closes the popup
 */
public final class ListPopup {

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final LinearLayout mListLayout;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.popup_list);
            mListLayout = findViewById(R.id.ll_popup_list);
        }

        public Builder setList(String... data) {
            mListLayout.removeAllViews();
            // 10 dp in pixels: on a density 3.0 screen the padding is 30, giving 60 px left and
            // right and 30 px top and bottom.
            int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
            for (int i = 0; i < data.length; i++) {
                int position = i;
                String item = data[i];
                TextView view = new TextView(getContext());
                view.setText(item);
                view.setGravity(Gravity.CENTER);
                // Taken as sp by the single-argument setTextSize.
                view.setTextSize(14);
                view.setTextColor(0xFF333333);
                view.setPadding(padding * 2, padding, padding * 2, padding);
                view.setOnClickListener(v -> {
                    // Closes first, so the popup is gone by the time the listener runs.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getPopupWindow(), position, item);
                    }
                });
                mListLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener<T> {

        /** 选择条目时回调 */
        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }
}
