/*
 * Binds a phone number to the account or replaces the stored one. When a number is stored, the
 * old-number block stays visible and its countdown sends a code to that number. The new-number
 * countdown sends a code to the typed number; both requests use the event changemobile. Commit
 * sends the new number, its code and the old code. On success it saves the new number locally and
 * closes the screen.
 */
package com.chat.myml.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;

/**
 * 绑定或修改手机：原手机号的验证码（已绑定时）加新手机号及其验证码
 */
public class PhoneResetActivity extends MyActivity {

    private EditText et_phone_reset_old_code;
    private EditText et_phone_reset_new_phone;
    private EditText et_phone_reset_new_code;
    private CountdownView cv_phone_reset_old_countdown;
    private CountdownView cv_phone_reset_new_countdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_reset;
    }

    @Override
    protected void initView() {
        et_phone_reset_old_code = findViewById(R.id.et_phone_reset_old_code);
        et_phone_reset_new_phone = findViewById(R.id.et_phone_reset_new_phone);
        et_phone_reset_new_code = findViewById(R.id.et_phone_reset_new_code);
        cv_phone_reset_old_countdown = findViewById(R.id.cv_phone_reset_old_countdown);
        cv_phone_reset_new_countdown = findViewById(R.id.cv_phone_reset_new_countdown);
        // 未绑定手机时只需新手机号
        if (TextUtils.isEmpty(SpConfigUtils.getMobile())) {
            findViewById(R.id.ll_phone_reset_old).setVisibility(View.GONE);
        }
        setOnClickListener(R.id.cv_phone_reset_old_countdown, R.id.cv_phone_reset_new_countdown, R.id.btn_phone_reset_commit);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cv_phone_reset_old_countdown) {
            // The code goes to the stored number, since no field holds the old number.
            sendCode(SpConfigUtils.getMobile(), cv_phone_reset_old_countdown);
        } else if (id == R.id.cv_phone_reset_new_countdown) {
            // Only an empty field is rejected; the number's format isn't checked here.
            if (TextUtils.isEmpty(et_phone_reset_new_phone.getText().toString())) {
                toast("请输入新手机号");
                return;
            }
            sendCode(et_phone_reset_new_phone.getText().toString(), cv_phone_reset_new_countdown);
        } else if (id == R.id.btn_phone_reset_commit) {
            // The old code isn't checked, so it can go out empty, as it does when the old block is
            // hidden.
            if (TextUtils.isEmpty(et_phone_reset_new_phone.getText().toString())
                    || TextUtils.isEmpty(et_phone_reset_new_code.getText().toString())) {
                toast("请输入新手机号和验证码");
                return;
            }
            changePhone();
        }
    }

    private void sendCode(String mobile, CountdownView countdownView) {
        EasyHttp.post(this)
                .api(new LoginRequest.GetCodeApi().setMobile(mobile).setEvent("changemobile"))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast("发送成功");
                        // The countdown starts only after the request succeeds, so a failed send
                        // leaves the button ready to tap again.
                        countdownView.start();
                    }
                });
    }

    private void changePhone() {
        // Read once and captured, so the number saved on success is the one that was sent even if
        // the field changes meanwhile.
        String mobile = et_phone_reset_new_phone.getText().toString();
        EasyHttp.post(this)
                .api(new LoginRequest.ChangePhoneApi()
                        .setNewMobile(mobile)
                        .setNewCaptcha(et_phone_reset_new_code.getText().toString())
                        .setOldCaptcha(et_phone_reset_old_code.getText().toString()))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // Saved so later reads of the stored mobile, such as this screen's
                        // old-number check in initView, see the new number.
                        SpConfigUtils.setMobile(mobile);
                        // Shows the message text from the server's reply.
                        toast(result.getMsg());
                        finish();
                    }
                });
    }
}
