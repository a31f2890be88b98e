/*
 * Presents a bottom-anchored, full-width dialog that shows a name and an ID number for the user to
 * confirm. onCreate inflates the layout, binds the two text views and wires two buttons: retry
 * only dismisses, while commit hands control to the registered OnCommitInfoListener and leaves
 * dismissing to it. The dialog cannot be cancelled by back press or an outside touch, so those
 * buttons are the only way to leave it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.myml.R;

/**
 * 实名弹窗
 */
public class RealAuthTipsDialog extends Dialog {
    /**
     * Must be set before the commit button is tapped, because the click handler calls it without a
     * null check.
     */
    private OnCommitInfoListener onCommitInfoListener;

    private TextView real_auth_name_tv,real_auth_id_tv;

    public void setOnCommitInfoListener(OnCommitInfoListener onCommitInfoListener) {
        this.onCommitInfoListener = onCommitInfoListener;
    }

    public RealAuthTipsDialog(@NonNull Context context) {
        super(context);
    }

    public RealAuthTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RealAuthTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Both text views are bound in onCreate, so call this only after the dialog has been created.
     */
    public void setNameAndID(String name,String id) {
        real_auth_name_tv.setText(name);
        real_auth_id_tv.setText(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_auth_tips);
        real_auth_name_tv = findViewById(R.id.real_auth_name_tv);
        real_auth_id_tv = findViewById(R.id.real_auth_id_tv);
        findViewById(R.id.real_auth_retry_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.real_auth_commit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommitInfoListener.commit();
            }
        });
        Window window = getWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    /**
     * Callback for the commit button; the dialog stays open after it fires unless the implementer
     * dismisses it.
     */
    public interface OnCommitInfoListener{
        void commit();
    }
}
