/*
 * Signs in, grants the camera and checks that the settings beauty entry is visible and starts
 * FUChatActivity. Then the system property myml.after.date is set to a far-off date, and a new
 * SettingActivity must hide the entry.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.SettingActivity;
import com.chat.myml.ui.activity.FUChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** With the camera allowed, the beauty entry opens the beauty camera; before the set date it is hidden. */
public class BeautyCameraTest extends BackendTest {

    @Test
    public void beautyEntryOpensTheCamera() {
        signIn("13900690001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View beauty = settings.findViewById(R.id.sb_setting_my);
        assertEquals(View.VISIBLE, beauty.getVisibility());
        beauty.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(FUChatActivity.class.getName(), started.getComponent().getClassName());
        // Building the camera screen from the received intent checks that it gets through setup.
        Robolectric.buildActivity(FUChatActivity.class, started).setup();

        System.setProperty("myml.after.date", "2999-01-01");
        try {
            SettingActivity early = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(View.GONE, early.findViewById(R.id.sb_setting_my).getVisibility());
        } finally {
            // Cleared in finally so that later tests in the same JVM do not inherit the date, even
            // if the assert fails.
            System.clearProperty("myml.after.date");
        }
    }
}
