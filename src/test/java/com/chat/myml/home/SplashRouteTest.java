/*
 * Launches the splash under different stored states and reads which activity it starts. Both tests
 * share started(), which advances the main looper's virtual clock before taking the application's
 * next started intent. The first test reuses one signed-in state twice, changing only the youth
 * password in between. The second starts from an empty first-run flag and token and goes through
 * the consent dialog.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.login.LoginActivity;
import com.chat.myml.feature.login.LoginSYActivity;
import com.chat.myml.feature.splash.SplashActivity;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.LockAppActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** After consent the splash opens Home for a signed-in user with a nickname (or the lock with a youth password), the login screen otherwise. */
public class SplashRouteTest extends BackendTest {

    /**
     * Skips the consent step by marking the first run as done, then returns the class name of the
     * activity the splash starts.
     */
    private String next() {
        SpConfigUtils.setIsFirst("YES");
        Robolectric.buildActivity(SplashActivity.class).setup();
        return started();
    }

    private static String started() {
        // Advancing the main looper by three seconds of virtual time runs anything the splash
        // posted with a delay up to that long, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aSignedInUserGoesHome() {
        signIn("13900020001");
        // The sign-in supplies a token; together with a nickname this state is expected to route
        // to Home.
        SpConfigUtils.setNickName("小明");
        assertEquals(HomeActivity.class.getName(), next());
        SpConfigUtils.setYouthPwd("1234");
        // The same signed-in user with a youth password set is routed to the lock screen instead.
        assertEquals(LockAppActivity.class.getName(), next());
        // The password is cleared at the end so the stored value does not leak into later tests.
        SpConfigUtils.setYouthPwd(""); // utilcode's SP outlives the test
    }

    @Test
    public void aNewUserConsentsAndGoesToLogin() {
        // An empty first-run flag and token put the splash in the fresh-install state, in which it
        // shows the consent dialog.
        SpConfigUtils.setIsFirst("");
        SpConfigUtils.setToken("");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_welcome_agree).performClick();
        String next = started();
        // Either login screen is accepted, since the splash may open the one-tap or the SMS login.
        assertEquals(true, Arrays.asList(LoginSYActivity.class.getName(), LoginActivity.class.getName()).contains(next));
    }
}
