/*
 * Runs the full first-time path for a number the backend has not seen. The SMS login screen
 * requests a code, which is read back from the backend and entered. Login is committed with the
 * agreement checked. The started intent is then passed into the profile screen, whose commit is
 * first refused for a missing location and then accepted once the privacy switch is on, leading to
 * Home.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.login.LoginActivity;
import com.chat.myml.feature.login.PerfectInformationActivity;
import com.chat.myml.sp.SpConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An SMS-code login of a new number, agreement checked, leads to completing the profile, then Home. */
public class SmsLoginTest extends BackendTest {

    @Test
    public void aNewNumberCompletesItsProfile() {
        // The first-run flag is set to YES before the screen opens, as SplashRouteTest does before
        // launching the splash.
        SpConfigUtils.setIsFirst("YES");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_login_phone).setText("13900050001");
        login.findViewById(R.id.tv_sms).performClick();
        await(() -> BACKEND.lastSmsCode("13900050001") != null);
        // The texted code goes into the field with the password id, which this screen uses for the
        // code when logging in by SMS.
        login.<EditText>findViewById(R.id.et_login_password).setText(BACKEND.lastSmsCode("13900050001"));
        login.<CheckBox>findViewById(R.id.cb_login_agreement).setChecked(true);
        login.findViewById(R.id.btn_login_commit).performClick();
        await(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        // The next screen may be started from the login activity or from the application, so both
        // shadows are asked, the activity first.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());
        // A non-empty token shows the login itself succeeded before the profile step begins.
        assertEquals(false, SpConfigUtils.getToken().isEmpty());

        // Building the profile screen with the started intent gives it whatever extras the login
        // screen put there.
        PerfectInformationActivity profile = Robolectric.buildActivity(PerfectInformationActivity.class, next).setup().get();
        EditText nickname = profile.findViewById(R.id.et_perfect_info_nickname);
        // The nickname field is filled by the screen after setup, so the first commit waits for it
        // to hold text.
        await(() -> nickname.length() > 0);
        profile.findViewById(R.id.btn_perfect_info_commit).performClick();
        // With neither a location chosen nor location privacy on, the commit is refused with this
        // toast, which names the two ways to proceed.
        await(() -> "请选择所在地或开启所在地保密".equals(ShadowToast.getTextOfLatestToast()));
        // Turning the privacy switch on takes the second way the toast offers, so no location has
        // to be picked.
        profile.<CompoundButton>findViewById(R.id.sc_perfect_info_privacy).setChecked(true);
        profile.findViewById(R.id.btn_perfect_info_commit).performClick();
        await(profile::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The nickname the screen filled in is the one stored locally after the profile commit.
        assertEquals(nickname.getText().toString(), SpConfigUtils.getNickName());
    }
}
