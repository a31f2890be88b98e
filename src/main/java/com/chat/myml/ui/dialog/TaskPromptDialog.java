/*
 * A UIDialog whose content area holds the fixed reminder layout, while the title and button texts
 * come from the inherited UIDialog setters. A click on confirm or cancel closes the dialog and
 * then reports to the OnListener, passing the dialog itself.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.View;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 任务提醒对话框: a fixed reminder text with the caller's title and buttons
 */
public final class TaskPromptDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_task_prompt);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Closes before reporting, so a tap closes the dialog even when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 点击确定时回调 */
        void onConfirm(BaseDialog dialog);

        /** 点击取消时回调 */
        void onCancel(BaseDialog dialog);
    }
}
