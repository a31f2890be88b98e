/*
 * Signs in, opens settings and clicks the exit bar. It then waits for the locally stored token to
 * become empty before checking where the app went. The started intent is read from the
 * application's shadow, not from the settings activity's shadow.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.SettingActivity;
import com.chat.myml.feature.login.LoginSYActivity;
import com.chat.myml.sp.SpConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logging out in the settings clears the session and returns to the one-tap login. */
public class SettingsLogoutTest extends BackendTest {

    @Test
    public void logoutClearsTheSession() {
        signIn("13900700001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sb_setting_exit).performClick();
        // An empty token, not the click itself, marks the end of the logout, so the activity check
        // below runs only after the session is gone.
        await(() -> SpConfigUtils.getToken().isEmpty());

        // The component class name of the next started intent is compared with the one-tap login
        // class.
        assertEquals(LoginSYActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
