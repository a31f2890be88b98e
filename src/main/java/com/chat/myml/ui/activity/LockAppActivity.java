/*
 * Locks the app behind the youth-mode password. The back key is swallowed, and the only way out is
 * entering the stored password in the close dialog, which clears the stored value and opens
 * HomeActivity.
 */
package com.chat.myml.ui.activity;

import android.view.View;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.dialog.PayPasswordDialog;
import com.hjq.base.BaseDialog;

/**
 * 锁屏
 */
public class LockAppActivity extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_app;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.youth_model_close_st);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.youth_model_close_st){
            new PayPasswordDialog.Builder(this)
                    .setTitle("请输入青少年模式密码")
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {
                            // The typed password is compared exactly with the stored one. On a
                            // match, the stored password is overwritten with an empty string
                            // before this screen is left.
                            if (password.equals(SpConfigUtils.getYouthPwd())) {
                                SpConfigUtils.setYouthPwd("");
                                toast("青少年模式关闭");
                                startActivity(HomeActivity.class);
                                finish();
                            } else {
                                toast("青少年模式密码错误");
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Left empty so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
