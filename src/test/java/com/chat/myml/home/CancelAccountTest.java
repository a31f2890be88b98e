/*
 * Cancels an account from the settings screen and checks three outcomes. The app clears the token
 * and starts LoginSYActivity. The old token, sent again, is refused with 请先登录. A number registered
 * afterwards gets an id different from the second account's.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.SettingActivity;
import com.chat.myml.feature.login.LoginSYActivity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.sp.SpConfigUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A deleted account is logged out to the one-tap login, its token no longer works and no id is given twice. */
public class CancelAccountTest extends BackendTest {

    @Test
    public void cancellationLogsOutAndEndsTheToken() {
        Userinfo user = signIn("13900700101");
        Userinfo later = signIn("13900700102");
        // Signing in as the first number again makes it the session being cancelled, with the
        // second account registered in between.
        signIn("13900700101");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sb_setting_cancellation).performClick();
        // The latest dialog is the confirmation opened by the cancellation entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> SpConfigUtils.getToken().isEmpty());
        assertEquals(LoginSYActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Object[] answer = new Object[1];
        // The deleted account's token is restored as the global param so that this request carries
        // it.
        EasyConfig.getInstance().addParam("token", user.getToken());
        EasyHttp.post(settings).api(new MeResquest.PersonSetApi().setAllowRoom(true))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override public void onSucceed(HttpData<String> result) { answer[0] = "accepted"; }
                    // The failure's message is recorded because the assert compares it with the
                    // server's refusal text.
                    @Override public void onFail(Exception e) { answer[0] = e.getMessage(); }
                });
        await(() -> answer[0] != null);
        assertEquals("请先登录", answer[0]);
        // the deleted account's id is not given again
        assertNotEquals(later.getId(), signIn("13900700103").getId());
    }
}
