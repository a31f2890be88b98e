/*
 * Checks three separate settings rows on one SettingActivity. The privacy switch must round-trip
 * to the server, judged by a toast. The cache bar must report and then clear a file written just
 * before the screen opens. The agreement bar must start BrowserActivity with a url extra. The
 * cache file is written before setup, so the bar's first reading already includes it.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.SettingActivity;
import com.chat.myml.ui.activity.BrowserActivity;
import com.hjq.widget.layout.SettingBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A privacy switch is saved on the server, the cache is cleared, the user agreement opens in the browser. */
public class SettingsTest extends BackendTest {

    @Test
    public void switchCacheAndAgreement() throws Exception {
        signIn("13900630001");
        // A 2048-byte file gives the cache bar a known size: 2048 / 1024 = 2.00, shown as 2.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sb_setting_stranger_switch).performClick();
        // The 设置成功 toast is what shows that the server accepted the switch.
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        SettingBar cache = settings.findViewById(R.id.sb_setting_cache);
        assertEquals("2.00KB", cache.getRightText().toString());
        settings.findViewById(R.id.sb_setting_cache).performClick();
        // Both conditions are required: the file must be gone from disk and the label must have
        // moved off 2.00KB.
        await(() -> !cached.exists() && !"2.00KB".contentEquals(cache.getRightText()));

        settings.findViewById(R.id.sb_setting_user_agreement).performClick();
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Only the end of the url is compared, so the host part of the address does not affect the
        // test; article 14 is the agreement expected.
        assertEquals(true, browser.getStringExtra("url").endsWith("article?id=14"));
    }
}
