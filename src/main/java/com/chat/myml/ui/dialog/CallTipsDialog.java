/*
 * Shows a centered, non-cancelable notice whose single confirm button calls a registered
 * CallTipsListener and then closes the dialog. Because back presses and outside touches are
 * disabled, that button is the only way to close the dialog, so the listener's confirm runs on
 * every user-driven close.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chat.myml.R;

public class CallTipsDialog extends Dialog {
    private TextView confirm;

    /**
     * This must be set before the confirm button is tapped, because the click handler calls it
     * without a null check.
     */
    private CallTipsListener callTipsListener;

    public void setCallTipsListener(CallTipsListener callTipsListener) {
        this.callTipsListener = callTipsListener;
    }

    public CallTipsDialog(Context context) {
        super(context);
    }

    public CallTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CallTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_tips);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so its work starts while the dialog is
                // still showing.
                callTipsListener.confirm();
                dismiss();
            }
        });
        Window window = getWindow();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public interface CallTipsListener {
        void confirm();
    }
}
