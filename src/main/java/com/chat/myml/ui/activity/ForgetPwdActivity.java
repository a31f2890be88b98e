/*
 * Resets the account password with an SMS code. The phone field is filled from the stored mobile
 * number and locked when one exists; otherwise the user types a number. The countdown view also
 * serves as the send-code button: sendCode posts the phone number with the event "updatepwd" and
 * starts the countdown. The commit button checks the phone, code and password fields in that
 * order, then posts them through upDataPwd. On success it replaces the whole task with
 * LoginSYActivity. Both requests use OnHttpListener, so this activity shows its own toast for
 * every success and failure.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.login.LoginSYActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.view.CountdownView;

public class ForgetPwdActivity extends MyActivity {

    private CountdownView cv_register_countdown;
    private EditText et_register_phone;
    private EditText et_register_code;
    private TextView btn_register_commit;
    private EditText et_register_password;

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Fields are checked in order, and the first empty one gets its prompt and stops the
        // submit. TextUtils.isEmpty does not trim, so a field holding only spaces passes this
        // check.
        if(id == R.id.btn_register_commit){
            if (TextUtils.isEmpty(et_register_phone.getText().toString())) {
                toast("请输入手机号");
                return;
            }


            if (TextUtils.isEmpty(et_register_code.getText().toString())) {
                toast("请输入验证码");
                return;
            }

            if (TextUtils.isEmpty(et_register_password.getText().toString())) {
                toast("请输入密码");
                return;
            }
            upDataPwd();
        }else if(id == R.id.cv_register_countdown){
            // Sending a code needs only the phone number. The code and password fields are not
            // checked here.
            if (TextUtils.isEmpty(et_register_phone.getText().toString())) {
                toast("请输入手机号");
                return;
            }
            sendCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        cv_register_countdown = findViewById(R.id.cv_register_countdown);

        et_register_phone = findViewById(R.id.et_register_phone);
        et_register_code = findViewById(R.id.et_register_code);
        et_register_password = findViewById(R.id.et_register_password);
        btn_register_commit = findViewById(R.id.btn_register_commit);

        // A stored mobile number is shown read-only; otherwise the user types one in
        if (!TextUtils.isEmpty(SpConfigUtils.getMobile())){
            et_register_phone.setText(SpConfigUtils.getMobile());
            et_register_phone.setFocusable(false);
            et_register_phone.setFocusableInTouchMode(false);
            et_register_phone.setClickable(false);
        }else {
            et_register_phone.setFocusable(true);
            et_register_phone.setFocusableInTouchMode(true);
            et_register_phone.setClickable(true);
        }

        setOnClickListener(R.id.cv_register_countdown,R.id.btn_register_commit);

    }

    @Override
    protected void initData() {

    }

    private void sendCode() {
        EasyHttp.post(this)
                .api(new LoginRequest.GetCodeApi().setMobile(et_register_phone.getText().toString()).setEvent("updatepwd"))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast("发送成功");
                        // The countdown starts only after the server answers, not on the tap
                        // itself.
                        cv_register_countdown.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // The countdown also starts on failure, so the user waits out the same
                        // interval before retrying. The toast shows the exception's own message.
                        cv_register_countdown.start();

                    }
                });

    }

    private void upDataPwd() {
        EasyHttp.post(this)
                .api(new LoginRequest.UpDataPwdApi().setMobile(et_register_phone.getText().toString())
                        .setCaptcha(et_register_code.getText().toString()).setNewPassword(et_register_password.getText().toString()))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast("修改成功");
                        Intent intent = new Intent(ForgetPwdActivity.this, LoginSYActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task.
                        // Back cannot return to this screen or to anything opened before it. Login
                        // starts from a fresh stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A fixed message is shown here instead of the exception text, unlike the
                        // send-code failure. The entered fields are kept so the user can try
                        // again.
                        toast("修改失败");
                    }
                });

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
