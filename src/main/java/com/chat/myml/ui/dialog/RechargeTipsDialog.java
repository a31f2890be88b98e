/*
 * Shows a centred, non-cancellable dialog telling the user they are out of free chats or out of
 * diamonds, and offers to open RechargeActivity. onCreate inflates the layout and binds the tips
 * text, the action button and the cancel view; setTipsType then picks the wording, so it must come
 * after the dialog has been created. The action button starts the recharge screen and dismisses,
 * while cancel only dismisses.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.myml.R;
import com.chat.myml.feature.home.me.RechargeActivity;
import com.hjq.shape.view.ShapeTextView;

/**
 * 充值弹窗
 */
public class RechargeTipsDialog extends Dialog {
    private TextView mTvTips,mCancel;
    /**
     * Assigned only by the theme constructor; otherwise it stays null and the click handler falls
     * back to getContext().
     */
    private Context mContext;
    private ShapeTextView mToRechargeTv;

    public RechargeTipsDialog(@NonNull Context context) {
        super(context);
    }

    public RechargeTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected RechargeTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 设置弹窗类型
     *
     * @param index 0表示免费聊天次数不足，其他表示钻石余额不足
     */
    public void setTipsType(int index) {
        // Only 0 selects the free-chat wording; any other value, for example 1 or -1, gets the
        // diamond wording.
        if (index == 0) {
            mTvTips.setText("免费聊天次数不足，别错过缘分");
            mToRechargeTv.setText("获取更多次数");
        } else {
            mTvTips.setText("钻石余额不足，请充值");
            mToRechargeTv.setText("去充值");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money_tips);
        initView();
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Back press and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    private void initView() {
        mTvTips = findViewById(R.id.tv_tips);
        mToRechargeTv = findViewById(R.id.to_recharge_tv);
        mCancel = findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mToRechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = mContext != null ? mContext : getContext();
                Intent intent = new Intent(context, RechargeActivity.class);
                // NEW_TASK lets startActivity succeed when the context is not an Activity, such as
                // an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
