/*
 * Drives the withdrawal screen and the points details screen. The first test binds an Alipay
 * account through the screen's dialog, withdraws the first amount option, and checks the balance a
 * new screen loads. The second test shows the screen's own minimum check. The last two read the
 * details list: once directly, and once after a failed first load is retried by tapping the hint.
 */
package com.chat.myml.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.me.DiamondDetailsActivity;
import com.chat.myml.feature.home.me.WithdrawActivity;
import com.chat.myml.http.request.WalletRequest;

import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing points to a bound account; the points details. */
public class WithdrawTest extends WalletTest {

    @Test
    public void withdrawToTheBoundAlipayAccount() {
        signIn("13800057001");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        RecyclerView amounts = activity.findViewById(R.id.withdraw_rv);
        // Waits for three amounts, the 5000 starting points and the visible no-account prompt,
        // which is the view tapped next to bind.
        await(() -> amounts.getAdapter().getItemCount() == 3 && text(activity, R.id.tv_withdrawal_number).equals("5000")
                && activity.findViewById(R.id.tv_withdrawal_account_no_tv).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_withdrawal_account_no_tv).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.bind_ali_name_et)).setText("张三");
        ((EditText) bind.findViewById(R.id.bind_ali_account_et)).setText("zhangsan@example.com");
        bind.findViewById(R.id.bind_ali_commit_ab).performClick();
        // getAccountId is set once the bind has answered; the account line then joins name and
        // account with a dash.
        await(() -> activity.getAccountId() != null);
        assertEquals("支付宝账户：张三-zhangsan@example.com", text(activity, R.id.tv_withdrawal_account_tv));

        // Amount row 0 fills the input with 3000; committing finishes the screen and shows the
        // success toast.
        row(amounts, 0).performClick();
        assertEquals("3000", text(activity, R.id.with_draw_num_et));
        activity.findViewById(R.id.btn_withdrawal_commit).performClick();
        await(activity::isFinishing);
        assertEquals("提现申请成功，正在处理", ShadowToast.getTextOfLatestToast());

        WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // A fresh screen loads the balance again: 5000 minus the 3000 withdrawn gives 2000.
        await(() -> text(again, R.id.tv_withdrawal_number).equals("2000"));
    }

    @Test
    public void withdrawalBelowTheMinimumIsRefusedByTheScreen() {
        signIn("13800057002");
        // Binds by API rather than the dialog, so this test goes straight to the amount check.
        send(new WalletRequest.BindWithDrawAccountApi().setType("alipay").setName("李四").setAccount("lisi@example.com"));
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        await(() -> activity.getAccountId() != null);

        ((EditText) activity.findViewById(R.id.with_draw_num_et)).setText("2999");
        activity.findViewById(R.id.btn_withdrawal_commit).performClick();
        // idleMainLooper runs what the click posted, so any toast is shown before it is read; the
        // screen must stay open.
        ShadowLooper.idleMainLooper();
        assertEquals("最少提现3000积分", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // text that is no whole number is refused the same way
        ((EditText) activity.findViewById(R.id.with_draw_num_et)).setText("3000.5");
        // 3000.5 lies above 3000, so this refusal cannot come from the amount being too small.
        activity.findViewById(R.id.btn_withdrawal_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("最少提现3000积分", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pointsDetailsListTheStartingPoints() {
        signIn("13800058001");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The withdrawal screen's title bar right view opens the points details.
        withdraw.getTitleBar().getRightView().performClick();
        Intent details = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(DiamondDetailsActivity.class.getName(), details.getComponent().getClassName());

        DiamondDetailsActivity activity = Robolectric.buildActivity(DiamondDetailsActivity.class, details).setup().get();
        RecyclerView rows = activity.findViewById(R.id.exchange_sy_info_rv);
        await(() -> rows.getAdapter().getItemCount() == 1);
        View row = row(rows, 0);
        // A fresh account's only entry is the new-user gift of 5000 points.
        assertEquals("新用户赠送积分", text(row, R.id.tv_convert_detail_score));
        assertEquals("+5000", text(row, R.id.tv_convert_detail_diamonds));
    }

    @Test
    public void pointsDetailsRetriedAfterAFailureShowTheRows() {
        // The valid token is kept, and the shared token parameter is set to empty, so the first
        // details load fails.
        String token = signIn("13800058011").getToken();
        EasyConfig.getInstance().addParam("token", "");
        DiamondDetailsActivity activity = Robolectric.buildActivity(DiamondDetailsActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.tv_hint_text) != null);
        // The failure shows a hint; its parent is the view tapped to retry.
        View hint = (View) activity.findViewById(R.id.tv_hint_text).getParent();

        // The valid token is restored before the retry, so the retried load succeeds, fills the
        // one row and hides the hint.
        EasyConfig.getInstance().addParam("token", token);
        hint.performClick();
        RecyclerView rows = activity.findViewById(R.id.exchange_sy_info_rv);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
    }
}
