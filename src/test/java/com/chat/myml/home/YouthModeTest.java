/*
 * Sets a youth password through the youth-mode screen by typing digits on a dialog's number pad.
 * It then opens the lock screen with the intent that screen started. On the lock screen a wrong
 * password is tried and then the right one, with the stored password checked after each try. The
 * static type helper always acts on the latest dialog, so each click that opens a pad must come
 * just before its type call.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.LockAppActivity;
import com.chat.myml.ui.activity.YouthModelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Set and clear a youth password; the lock screen lets only the right password through. */
public class YouthModeTest extends BackendTest {

    /** Types the digits on the latest password dialog's number pad (keys 1-9 first, 0 eleventh). */
    private static void type(String digits) {
        ViewGroup keys = ShadowDialog.getLatestDialog().findViewById(R.id.gl_pay_keys);
        for (char digit : digits.toCharArray()) {
            // Keys 1 to 9 are children 0 to 8, so '5' maps to 5 - '1' = 4; '0' maps to child 10,
            // and child 9 is never pressed.
            keys.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
    }

    @Test
    public void setAndClearAYouthPassword() {
        YouthModelActivity youth = Robolectric.buildActivity(YouthModelActivity.class).setup().get();
        youth.findViewById(R.id.youth_model_open_st).performClick();
        // Once the sixth digit is typed, the password is expected to be saved and the lock screen
        // started, with no other step.
        type("123450");
        assertEquals("123450", SpConfigUtils.getYouthPwd());
        Intent started = shadowOf(youth).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), started.getComponent().getClassName());

        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class, started).setup().get();
        // Back is pressed first, so the later isFinishing check also shows that back did not close
        // the lock screen.
        lock.onBackPressed();
        lock.findViewById(R.id.youth_model_close_st).performClick();
        type("111111");
        // A wrong password leaves the lock screen open and the stored password unchanged.
        assertFalse(lock.isFinishing());
        assertEquals("123450", SpConfigUtils.getYouthPwd());

        lock.findViewById(R.id.youth_model_close_st).performClick();
        type("123450");
        // The right password clears the stored password to an empty string, and the next activity
        // started is Home.
        assertEquals("", SpConfigUtils.getYouthPwd());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
