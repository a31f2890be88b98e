/*
 * Full-width dialog pinned to the bottom of the screen for typing a reply. The close icon
 * dismisses it. The send button shows a toast for empty input; otherwise it passes the text to
 * OnAddReplyListener and then dismisses. Back and a tap outside also cancel it.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chat.myml.R;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;

public class AddReplyDialog extends Dialog {
    private ShapeEditText mAddReplyContentSe;

    public void setOnAddReplyListener(OnAddReplyListener onAddReplyListener) {
        this.onAddReplyListener = onAddReplyListener;
    }

    /**
     * Must be set through setOnAddReplyListener before send is tapped, because the click handler
     * calls it directly.
     */
    private OnAddReplyListener onAddReplyListener;

    public AddReplyDialog(Context context) {
        super(context);
    }

    public AddReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddReplyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_reply);
        mAddReplyContentSe = findViewById(R.id.add_reply_content_se);
        findViewById(R.id.add_reply_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.add_reply_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length string is rejected. Whitespace such as three spaces passes
                // and reaches the listener.
                if (TextUtils.isEmpty(mAddReplyContentSe.getText().toString())) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                onAddReplyListener.add(mAddReplyContentSe.getText().toString());
                dismiss();
            }
        });

        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT stretches the window to the parent's width, and bottom gravity anchors it
        // there.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = (Gravity.BOTTOM); //显示在底部
        window.setAttributes(params);
    }


    /**
     * Receives the reply text, which the send handler has already checked is not empty.
     */
    public interface OnAddReplyListener {
        void add(String content);


    }
}
