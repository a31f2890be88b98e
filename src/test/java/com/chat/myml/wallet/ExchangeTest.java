/*
 * Checks a points-to-diamonds exchange from start to finish. The diamonds exchange screen must
 * show three options, one record and 5000 points. The test then confirms the second option, and
 * afterwards the balance must fall to 4000 and the stored diamond count must read 100.
 */
package com.chat.myml.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.me.ExchangeActivity;
import com.chat.myml.sp.SpConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Points buy diamonds at a listed rate. */
public class ExchangeTest extends WalletTest {

    @Test
    public void exchangePointsForDiamonds() {
        // No other test in these files uses this number, so no other test's orders or spends are
        // on this account.
        signIn("13800059001");
        Intent intent = new Intent().putExtra("type", "diamonds");
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
        RecyclerView options = activity.findViewById(R.id.rv_exchange_list);
        RecyclerView records = activity.findViewById(R.id.exchange_sy_info_rv);
        // Waits until both lists and the balance are loaded, so the click below acts on loaded
        // data.
        await(() -> options.getAdapter().getItemCount() == 3 && records.getAdapter().getItemCount() == 1
                && text(activity, R.id.tv_exchange_number).equals("5000"));

        row(options, 1).findViewById(R.id.tv_exchange_diamonds_price).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ui_confirm).performClick();

        await(() -> text(activity, R.id.tv_exchange_number).equals("4000"));
        // Option 1 costs 1000 points (5000 to 4000) and yields 100 diamonds, which is the amount
        // read back from shared preferences.
        assertEquals("100", SpConfigUtils.getUserDiamond());
    }
}
