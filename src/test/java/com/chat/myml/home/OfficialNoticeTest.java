/*
 * Signs in, opens the official-notice screen, and reads the title of the list's first row once the
 * adapter reports any items. The layout calls in between make that row exist as a view before it
 * is read.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.ui.activity.OfficialNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The system notice row's screen lists the account's official notices. */
public class OfficialNoticeTest extends BackendTest {

    @Test
    public void theWelcomeNoticeIsListed() {
        signIn("13901350001");
        OfficialNoticeActivity screen = Robolectric.buildActivity(OfficialNoticeActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.official_notice_rv);
        // The adapter is filled from the backend after setup, so the item count is checked before
        // any row is looked at.
        await(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create and bind its
        // visible rows; without a layout pass getChildAt(0) can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("欢迎加入", list.getChildAt(0).<TextView>findViewById(R.id.official_notice_title).getText().toString());
    }
}
