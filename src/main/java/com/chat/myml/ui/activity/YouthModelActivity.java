/*
 * Turns on youth mode. Tapping the open button shows a password dialog, and when entry completes
 * the password is stored, the lock screen starts and this activity finishes. Cancelling the dialog
 * changes nothing.
 */
package com.chat.myml.ui.activity;

import android.view.View;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.dialog.PayPasswordDialog;
import com.hjq.base.BaseDialog;

public class YouthModelActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youth_model;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.youth_model_open_st);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.youth_model_open_st) {
            new PayPasswordDialog.Builder(this).setTitle("请输入青少年模式密码")
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {
                            toast("青少年模式开启");
                            // The password is saved before the lock screen starts, and finish()
                            // removes this screen so the back button cannot return to it.
                            SpConfigUtils.setYouthPwd(password);
                            startActivity(LockAppActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

}
