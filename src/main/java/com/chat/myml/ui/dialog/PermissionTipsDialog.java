/*
 * Shows a full-width tips dialog pinned to the top of the window, with a title and a body text
 * filled in by the caller. onCreate inflates the layout and looks up both text views, so the
 * setters work only once the dialog has been created, for example after show(). Touching outside
 * or pressing back cancels it.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.myml.R;

/**
 * 权限说明弹窗
 */
public class PermissionTipsDialog extends Dialog {
    private TextView mTitleTv;
    private TextView mInfoTv;

    public PermissionTipsDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PermissionTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Relies on mTitleTv, which stays null until onCreate has run; setInfo has the same
     * requirement for mInfoTv.
     */
    public void setTitleTips(String title) {
        mTitleTv.setText(title);
    }

    public void setInfo(String info) {
        mInfoTv.setText(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tips);
        mTitleTv = findViewById(R.id.permission_tips_title_tv);
        mInfoTv = findViewById(R.id.permission_tips_info_tv);

        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations_one);

        // Width MATCH_PARENT with TOP gravity stretches the window across the screen and anchors
        // it at the top instead of the default centre.
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.TOP;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }
}
