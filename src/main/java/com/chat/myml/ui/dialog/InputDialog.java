/*
 * Wraps a single text field in the shared dialog frame and hands its text to a listener on
 * confirm. setHint and setContent prepare the field, and onClick routes confirm and cancel clicks
 * to the listener.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 输入对话框
 */
public final class InputDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_input);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Puts the cursor after the last character, so typing continues the given text.
            mInputView.setSelection(mInputView.length());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Runs before the listener check, so it happens even without a listener.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // The text goes out as typed, with no trimming, so an empty string can reach
                // onConfirm.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 点击确定时回调 */
        void onConfirm(BaseDialog dialog, String content);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
