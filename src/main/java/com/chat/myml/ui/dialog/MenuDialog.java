/*
 * Builds one text row per string given to setList. Each row closes the dialog and reports its
 * index and text, while the cancel view reports onCancel. Rows read the listener when tapped, so
 * setListener may come before or after setList.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 *    desc   : 菜单选择框: one row per item and a cancel row, at the bottom unless told otherwise
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            setGravity(Gravity.BOTTOM);
            mListLayout = findViewById(R.id.ll_menu_list);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(List<String> data) {
            // Old rows are removed first, so calling setList again replaces the menu instead of
            // adding to it.
            mListLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                // A per-pass copy of the index that the row's click handler captures; the third
                // row reports 2.
                int position = i;
                String item = data.get(i);
                TextView view = new TextView(getContext());
                view.setText(item);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(15);
                view.setTextColor(0xFF333333);
                view.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), position, item);
                    }
                });
                // Row height is 50dp converted to pixels: at density 2.0 that is 100 px.
                mListLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (50 * getResources().getDisplayMetrics().density)));
            }
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog closes before the callback, here and in each row.
            dismiss();
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener<T> {

        /** 选择条目时回调 */
        void onSelected(BaseDialog dialog, int position, T data);

        /** 点击取消时回调 */
        void onCancel(BaseDialog dialog);
    }
}
