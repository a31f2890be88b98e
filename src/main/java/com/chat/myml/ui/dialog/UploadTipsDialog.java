/*
 * Shows a full-width upload prompt anchored to the bottom of the screen. Its confirm button calls
 * the registered OnUploadListener and then closes the dialog. The listener is read only when the
 * button is tapped, so it can be set any time before that tap.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.chat.myml.R;

public class UploadTipsDialog extends Dialog {

    private OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public UploadTipsDialog(@NonNull Context context) {
        super(context);
    }

    public UploadTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UploadTipsDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_up_load_icon);

        findViewById(R.id.up_load_commit_st).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnUploadListener must already
                // have been called; the dialog closes only after the callback returns.
                onUploadListener.toUpload();
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full width plus bottom gravity makes the dialog sit as a sheet along the bottom edge,
        // and setAttributes applies the edited params back to the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public interface OnUploadListener{
        void toUpload();
    }
}
