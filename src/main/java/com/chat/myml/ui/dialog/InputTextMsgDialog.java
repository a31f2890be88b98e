/*
 * The send button's handler trims the text, checks it, passes it to the listener and clears the
 * field. The dismiss listener then tells the same listener that the bar has closed. Both handlers
 * read the listener field when they fire, so it can be set before or after the dialog is created.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.chat.myml.R;
import com.hjq.toast.ToastUtils;

/**
 * 评论输入框：贴在屏幕底部的输入栏，发送时把文字交给监听器并关闭。空内容不发送。
 */
public class InputTextMsgDialog extends Dialog {

    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        EditText input = findViewById(R.id.et_input_message);
        findViewById(R.id.tv_input_send).setOnClickListener(v -> {
            String msg = input.getText().toString().trim();
            // Text made only of spaces is empty after trim, so it shows a toast and leaves the
            // dialog open with its text.
            if (msg.isEmpty()) {
                ToastUtils.show(getContext().getString(R.string.input_text_msg_empty));
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The field is cleared only after the listener has the text, so the next opening
            // starts empty.
            input.setText("");
            dismiss();
        });
        // Runs on every dismiss, whether after sending or by any other means, so the listener's
        // dismiss() fires in both cases.
        setOnDismissListener(dialog -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });

        Window window = getWindow();
        // Asks for the keyboard to show with the window, and the bar sits full width at the
        // bottom.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface OnTextSendListener {

        void onTextSend(String msg);

        void dismiss();
    }
}
