/*
 * Shows a centered, non-cancelable dialog that collects a real name and an account, checks that
 * neither field is empty, and hands both strings to a listener before closing. The caller
 * registers an OnWithDrawCommitListener; the commit button reads both EditTexts, shows a toast and
 * stays open on the first empty field, and otherwise calls the listener and dismisses.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.chat.myml.R;
import com.hjq.toast.ToastUtils;

public class BindWithDrawDialog extends Dialog {
    private EditText bind_ali_name_et;
    private EditText bind_ali_account_et;


    /**
     * Callers should set this before the commit button can be tapped, because the click handler
     * calls it without a null check.
     */
    private OnWithDrawCommitListener onWithDrawCommitListener;

    public void setOnWithDrawCommitListener(OnWithDrawCommitListener onWithDrawCommitListener) {
        this.onWithDrawCommitListener = onWithDrawCommitListener;
    }

    public BindWithDrawDialog(Context context) {
        super(context);
    }

    public BindWithDrawDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BindWithDrawDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_with_draw);
        bind_ali_name_et = findViewById(R.id.bind_ali_name_et);
        bind_ali_account_et = findViewById(R.id.bind_ali_account_et);
        findViewById(R.id.bind_ali_cancel_ab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bind_ali_commit_ab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the account, so if both are empty only the name toast
                // appears. TextUtils.isEmpty only rejects zero-length text, so a name of "  "
                // passes.
                if (TextUtils.isEmpty(bind_ali_name_et.getText().toString())) {
                    ToastUtils.show("真实姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(bind_ali_account_et.getText().toString())) {
                    ToastUtils.show("账户不能为空");
                    return;
                }
                // The listener runs before dismiss, so it still sees the dialog open. The text is
                // passed as typed, with surrounding spaces kept.
                onWithDrawCommitListener.commit(bind_ali_name_et.getText().toString(), bind_ali_account_et.getText().toString());
                dismiss();
            }
        });
        Window window = getWindow();

        // Back presses and outside touches do nothing, so the dialog closes only through the
        // cancel button or a commit that passes both checks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public interface OnWithDrawCommitListener {
        void commit(String name, String account);
    }
}
