/*
 * Robolectric tests for the sign-in screens against the test backend: one-tap login falling back
 * to SMS, SMS login refusing an unticked agreement or a wrong code, WeChat's auth answer,
 * registration, password reset and the login chooser. UI steps fill in fields, click, and read the
 * toast, dialog or next started activity. Server-only steps go through answer, whose result is
 * either the HttpData returned or the Exception carrying the server's message. wechatAnswers
 * stands in for the WeChat app by sending an auth response through the WeChat SDK's channel and
 * opening the intent that lands on this app's answer screen.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.login.LoginActivity;
import com.chat.myml.feature.login.LoginSYActivity;
import com.chat.myml.feature.login.LoginSelectActivity;
import com.chat.myml.feature.login.PerfectInformationActivity;
import com.chat.myml.feature.login.RegisterActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ForgetPwdActivity;
import com.chat.myml.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** One-tap fallback, SMS refusals, WeChat, register, password reset, login chooser. */
public class LoginFlowsTest extends BackendTest {

    /**
     * A start made through the application context is recorded on the application, not on the
     * activity, so both are checked; if neither has one, reading the component throws
     * NullPointerException.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** Without a carrier the one-tap page can't open, so the SMS login screen takes over. */
    @Test
    public void oneTapFallsBackToSmsLogin() {
        LoginSYActivity sy = Robolectric.buildActivity(LoginSYActivity.class).setup().get();
        // The fallback is posted to the main looper, so it runs only once the looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(sy.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(sy));
    }

    /** The agreement must be ticked, and a wrong SMS code is refused with the server's message. */
    @Test
    public void smsLoginNeedsAgreementAndTheRightCode() {
        SpConfigUtils.setIsFirst("YES");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_login_phone).setText("13900130001");
        login.findViewById(R.id.tv_sms).performClick();
        // BACKEND keeps the codes it sent; the wait lasts until the request reaches it.
        await(() -> BACKEND.lastSmsCode("13900130001") != null);
        // Picks a code that surely differs from the real one: if the server sent "0000", "1111" is
        // used.
        String wrong = BACKEND.lastSmsCode("13900130001").equals("0000") ? "1111" : "0000";
        login.<EditText>findViewById(R.id.et_login_password).setText(wrong);
        login.findViewById(R.id.btn_login_commit).performClick();
        // The agreement is checked before the code goes to the server, so the unticked box is
        // refused with a message dialog first.
        assertEquals("请阅读并同意用户协议", ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.tv_message_message).getText().toString());

        login.<CheckBox>findViewById(R.id.cb_login_agreement).setChecked(true);
        login.findViewById(R.id.btn_login_commit).performClick();
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the login screen open.
        assertEquals(false, login.isFinishing());

        // WeChat sign-in goes to the WeChat SDK, which finds no WeChat app on this machine.
        login.findViewById(R.id.ll_login_wechat).performClick();
        await(() -> "您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** WeChat's auth answer signs in by its code, a new identity completing its profile, a known one going Home. */
    @Test
    public void wechatAuthAnswerSignsIn() {
        WXEntryActivity first = wechatAnswers("wechat-130004");
        await(first::isFinishing);
        // The first answer with this code creates a new identity, which has to complete its
        // profile.
        assertEquals(PerfectInformationActivity.class.getName(), started(first));
        answer(new LoginRequest.PerfectInfoApi().setNickname("微信用户").setGender(0));
        // The user ID saved after the profile step is kept to compare with the second sign-in.
        String id = SpConfigUtils.getUserId();

        WXEntryActivity again = wechatAnswers("wechat-130004");
        await(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(again));
        // The same code signs in the same account again instead of creating a new one.
        assertEquals(id, SpConfigUtils.getUserId());
    }

    /** Plays the WeChat app: its auth answer, sent to this app's answer screen through the SDK's channel. */
    private static WXEntryActivity wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response fields are written into the bundle in the form the SDK reads back on the
        // receiving side.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The SDK sends the answer as an activity start for this app's package; Robolectric only
        // records it on the application.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recorded intent is given to WXEntryActivity as if WeChat had opened it.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** A new number registers with the SMS code and goes on to complete its profile. */
    @Test
    public void registerLeadsToProfile() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.<EditText>findViewById(R.id.et_register_phone).setText("13900130002");
        register.findViewById(R.id.cv_register_countdown).performClick();
        await(() -> BACKEND.lastSmsCode("13900130002") != null);
        register.<EditText>findViewById(R.id.et_register_code).setText(BACKEND.lastSmsCode("13900130002"));
        register.<EditText>findViewById(R.id.et_register_password).setText("secret01");
        register.<CheckBox>findViewById(R.id.cb_register_agreement).setChecked(true);
        register.findViewById(R.id.btn_register_commit).performClick();
        await(register::isFinishing);
        assertEquals(PerfectInformationActivity.class.getName(), started(register));
        // A saved token shows that registering also signed the user in.
        assertEquals(false, SpConfigUtils.getToken().isEmpty());
    }

    /** After a reset the new password signs in and the old one is refused. */
    @Test
    public void resetPasswordReplacesTheOldOne() {
        String mobile = "13900130003";
        answer(new LoginRequest.GetCodeApi().setMobile(mobile).setEvent("register"));
        // The account is registered with "old12345" through the API, using the code the backend
        // sent, so only the reset goes through the UI.
        answer(new LoginRequest.RegisterApi().setMobile(mobile).setCode(BACKEND.lastSmsCode(mobile)).setPassword("old12345"));

        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // The reset screen reuses the register screen's view IDs.
        reset.<EditText>findViewById(R.id.et_register_phone).setText(mobile);
        reset.findViewById(R.id.cv_register_countdown).performClick();
        await(() -> BACKEND.lastSmsCode(mobile) != null);
        reset.<EditText>findViewById(R.id.et_register_code).setText(BACKEND.lastSmsCode(mobile));
        reset.<EditText>findViewById(R.id.et_register_password).setText("new12345");
        reset.findViewById(R.id.btn_register_commit).performClick();
        await(reset::isFinishing);
        // After a successful reset the app goes on to the one-tap login screen.
        assertEquals(LoginSYActivity.class.getName(), started(reset));

        // answer returns HttpData on success and an Exception holding the server's message on
        // refusal.
        assertTrue(answer(new LoginRequest.LoginApi().setAccount(mobile).setPassword("new12345")) instanceof HttpData);
        assertEquals("账号或密码错误",
                ((Exception) answer(new LoginRequest.LoginApi().setAccount(mobile).setPassword("old12345"))).getMessage());
    }

    /** The chooser opens and its account button reaches the login screen. */
    @Test
    public void chooserReachesAccountLogin() {
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        // Idling lets anything the chooser posted on opening run before its button is clicked.
        ShadowLooper.idleMainLooper();
        select.findViewById(R.id.ib_login_select_userlogin).performClick();
        assertEquals(LoginActivity.class.getName(), started(select));
    }
}
