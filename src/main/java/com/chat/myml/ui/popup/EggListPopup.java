/*
 * Popup that turns the strings passed to setList into one centred text row each. A tap reports the
 * row's position and text to the listener, then dismisses the popup.
 */
package com.chat.myml.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.myml.R;
import com.hjq.base.BasePopupWindow;

/**
 * Drop-down list of choices for the egg screen (e.g. how many hits per smash).
 */
public final class EggListPopup {

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final LinearLayout mList;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.popup_egg_list);
            mList = findViewById(R.id.ll_egg_list_popup);
        }

        /** One row per choice; a tap reports its position and text, then closes the popup. */
        public Builder setList(String... data) {
            // Clearing first makes a repeated setList replace the rows instead of extending them.
            mList.removeAllViews();
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView row = new TextView(getContext());
                row.setText(data[i]);
                row.setGravity(Gravity.CENTER);
                // Raw pixel padding that does not scale with screen density, unlike ListPopup,
                // which converts from dp.
                row.setPadding(30, 20, 30, 20);
                row.setOnClickListener(v -> {
                    // The listener is read at tap time, so setListener may be called after
                    // setList; it runs before dismiss.
                    if (mListener != null) mListener.onSelected(getPopupWindow(), position, data[position]);
                    dismiss();
                });
                mList.addView(row);
            }
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener<T> {
        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }
}
