/*
 * Builds a centred recharge hint dialog through the BaseDialog builder, with two close views that
 * behave differently. The constructor inflates the layout, looks up both views and registers them
 * for clicks, and onClick tells them apart by reference.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

public final class RechargeDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /** 关闭按钮 */
        private RelativeLayout mRlRechargeHintClose;

        private AppCompatImageView mIvRechargeHintClose;

        /** 监听对象 */
        private OnListener mListener;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_recharge_hint);
            setGravity(Gravity.CENTER);
            initView();

            setOnClickListener(mRlRechargeHintClose,mIvRechargeHintClose);
        }

        private void initView() {
            mRlRechargeHintClose = findViewById(R.id.rl_recharge_hint_close);
            mIvRechargeHintClose = findViewById(R.id.iv_recharge_hint_close);
        }

        /**
         * Returns the builder so calls can be chained; a null listener just skips the onConfirm
         * callback.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The layout close area dismisses and then, if a listener is set, reports onConfirm
            // with the same dialog; the image close only dismisses.
            if (view == mRlRechargeHintClose) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
                return;
            }
            if (view == mIvRechargeHintClose) {
                dismiss();
            }
        }
    }

    public interface OnListener {
        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);
    }

}
