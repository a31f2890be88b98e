/*
 * Drives the phone-reset screen end to end against the test backend. Each countdown button sends
 * an SMS request, for the old number and then for the new one typed in. The two texted codes are
 * read back from the backend and typed in before commit. The result is then checked both locally,
 * through the stored mobile, and on the server, by signing in with the new number.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.PhoneResetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The bound number is changed with a code to the old number and one to the new. */
public class PhoneResetTest extends BackendTest {

    @Test
    public void theBoundNumberChanges() {
        Userinfo user = signIn("13901300001");
        PhoneResetActivity screen = Robolectric.buildActivity(PhoneResetActivity.class).setup().get();
        screen.findViewById(R.id.cv_phone_reset_old_countdown).performClick();
        // Each code is read only after the backend has one for that number, so the fields are
        // never filled with null.
        await(() -> BACKEND.lastSmsCode("13901300001") != null);
        screen.<EditText>findViewById(R.id.et_phone_reset_new_phone).setText("13901300002");
        screen.findViewById(R.id.cv_phone_reset_new_countdown).performClick();
        await(() -> BACKEND.lastSmsCode("13901300002") != null);
        screen.<EditText>findViewById(R.id.et_phone_reset_old_code).setText(BACKEND.lastSmsCode("13901300001"));
        screen.<EditText>findViewById(R.id.et_phone_reset_new_code).setText(BACKEND.lastSmsCode("13901300002"));
        screen.findViewById(R.id.btn_phone_reset_commit).performClick();
        // The screen finishing is taken as the sign that the commit succeeded.
        await(screen::isFinishing);

        assertEquals("13901300002", SpConfigUtils.getMobile());
        // An equal id shows the existing account now answers to 13901300002, rather than a new
        // account having been created for that number.
        assertEquals(user.getId(), signIn("13901300002").getId());
    }
}
