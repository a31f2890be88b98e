/*
 * Draws a number pad into a grid in the constructor and keeps the typed digits in a StringBuilder,
 * which refresh turns into a row of dots. Digit keys call type, which appends digits until there
 * are six and then dismisses and reports the password. The delete key removes the last digit, and
 * the close view dismisses and reports onCancel.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 支付密码对话框: a number pad; the sixth digit closes it and hands over the password
 */
public final class PayPasswordDialog {

    private static final int LENGTH = 6;
    /**
     * Twelve keys in grid order: 1 to 9, then an empty cell, 0, and the delete key marked by null.
     * The empty string shows a blank cell with no click handler.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mPasswordView;
        private final StringBuilder mPassword = new StringBuilder();
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_pay_password);
            setGravity(Gravity.BOTTOM);
            mTitleView = findViewById(R.id.tv_pay_title);
            mPasswordView = findViewById(R.id.tv_pay_password);
            GridLayout keys = findViewById(R.id.gl_pay_keys);
            // Key height is 50dp in pixels, for example 150 px at density 3.0.
            int height = (int) (50 * getResources().getDisplayMetrics().density);
            for (String key : KEYS) {
                TextView view = new TextView(context);
                // null is the delete key
                view.setText(key != null ? key : getString(R.string.dialogs_pay_delete));
                view.setGravity(Gravity.CENTER);
                view.setTextSize(18);
                view.setTextColor(0xFF333333);
                if (key == null) {
                    view.setOnClickListener(v -> {
                        // Delete does nothing when no digit has been typed.
                        if (mPassword.length() > 0) {
                            mPassword.deleteCharAt(mPassword.length() - 1);
                            refresh();
                        }
                    });
                } else if (!key.isEmpty()) {
                    view.setOnClickListener(v -> type(key));
                }
                // UNDEFINED lets the grid place each key in the next free cell. Column weight 1
                // with width 0 splits the width evenly between columns.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                params.height = height;
                keys.addView(view, params);
            }
            setOnClickListener(R.id.tv_pay_close);
            refresh();
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void type(String digit) {
            // Taps after six digits are ignored.
            if (mPassword.length() >= LENGTH) {
                return;
            }
            mPassword.append(digit);
            refresh();
            // The sixth digit closes the dialog and only then calls onCompleted; typing 1 through
            // 6 reports "123456".
            if (mPassword.length() == LENGTH) {
                dismiss();
                if (mListener != null) {
                    mListener.onCompleted(getDialog(), mPassword.toString());
                }
            }
        }

        /** One filled dot per typed digit, empty dots for the rest. */
        private void refresh() {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < LENGTH; i++) {
                // With two digits typed, the view shows ●●○○○○.
                dots.append(i < mPassword.length() ? '●' : '○');
            }
            mPasswordView.setText(dots);
        }

        @Override
        public void onClick(View view) {
            // Closing dismisses first and then reports onCancel, and the typed digits are not
            // passed on.
            dismiss();
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 输入完成时回调 */
        void onCompleted(BaseDialog dialog, String password);

        /** 点击关闭时回调 */
        void onCancel(BaseDialog dialog);
    }
}
