package com.chat.myml.profile;


import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.ui.activity.FeeSettingActivity;
import com.chat.myml.ui.dialog.FeeListDialog;
import com.hjq.widget.layout.SettingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The voice price is picked from the server's list and shown as the server now holds it. */
public class FeeSettingTest extends ProfileTest {

    @Test
    public void aPriceIsSet() {
        signIn("13900660001");
        FeeSettingActivity fees = Robolectric.buildActivity(FeeSettingActivity.class).setup().get();
        SettingBar voice = fees.findViewById(R.id.sb_voice);
        await(() -> "50钻石/分钟".contentEquals(voice.getRightText()));

        voice.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof FeeListDialog);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_fee_list);
        row(list, 2).performClick();
        await(() -> "150钻石/分钟".contentEquals(voice.getRightText()));
        // a new visit reads the stored price back from the server
        SettingBar again = Robolectric.buildActivity(FeeSettingActivity.class).setup().get().findViewById(R.id.sb_voice);
        await(() -> "150钻石/分钟".contentEquals(again.getRightText()));
    }
}
