/*
 * Covers two wallet flows. The first places a recharge order through the amount list and the
 * pay-type dialog. It checks that an external pay page opens and that the balance, reloaded on
 * resume, stays 0. The second places an order and spends through direct API calls. It then follows
 * the recharge screen's links to the two records screens and reads their rows.
 */
package com.chat.myml.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.me.RechargeActivity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.EggFrenzyRequest;
import com.chat.myml.http.request.GiftRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.ui.activity.ConsumptionActivity;
import com.chat.myml.ui.activity.RechargeInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Recharge orders stay unpaid; the records list them, the points exchanged and the diamonds spent. */
public class RechargeTest extends WalletTest {

    @Test
    public void rechargeOrderOpensThePayPageAndLeavesTheBalance() {
        signIn("13800055001");
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity activity = controller.get();
        RecyclerView amounts = activity.findViewById(R.id.rv_recharge_list);
        // payTypeInfoBeans is a private field read by reflection; waiting until it is set means
        // the pay types have loaded before commit is tapped.
        await(() -> amounts.getAdapter().getItemCount() == 3 && ReflectionHelpers.getField(activity, "payTypeInfoBeans") != null
                && text(activity, R.id.tv_recharge_number).equals("0"));
        // Picks the second of three amounts; the pay dialog then shows its price, ￥30.
        row(amounts, 1).performClick();

        activity.findViewById(R.id.btn_recharge_commit).performClick();
        Dialog payTypes = ShadowDialog.getLatestDialog();
        assertEquals("￥30", text(payTypes.getWindow().getDecorView(), R.id.pay_dialog_price));
        // Picks the third pay type; the pay page that follows is checked only for ACTION_VIEW and
        // the backend's pay/ prefix.
        row(list(payTypes, R.id.pay_type_rv), 2).performClick();
        payTypes.findViewById(R.id.pay_type_commit).performClick();

        // Waits until some activity has been started; peek leaves it in place so
        // getNextStartedActivity can take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        assertTrue(payPage.getDataString().startsWith(BACKEND.url() + "pay/"));

        ((android.widget.TextView) activity.findViewById(R.id.tv_recharge_number)).setText("");
        // The balance was cleared above, so text reappearing after pause and resume shows the
        // screen refilled it; the order is unpaid, so the value is still 0.
        controller.pause().resume();
        await(() -> !text(activity, R.id.tv_recharge_number).isEmpty());
        assertEquals("0", text(activity, R.id.tv_recharge_number));
    }

    @Test
    public void recordsListThePendingRecharge() {
        Userinfo peer = signIn("13800056002");
        // This sign-in comes last, so it is the account the calls and screens below act for; the
        // peer is only a gift receiver.
        signIn("13800056001");
        // A wechat_app recharge of 6 that stays unpaid; the records show it as +6, pending, with
        // WeChat as type.
        send(new MeResquest.VipPayAmountApi().setAct("recharge").setAmount("6").setType("wechat_app").setDeviceId());
        // Three spends in order: 5000 points to diamonds, one gift of id 1 to the peer, then a
        // normal egg smash; the consumption list shows them newest first.
        send(new WalletRequest.DiamondsScoreApi().setScoreNum("5000"));
        send(new GiftRequest.GiftGiveApi().setGiftId("1").setGifeNum("1").setReceiveUserid(String.valueOf(peer.getId())));
        send(new EggFrenzyRequest.SmaaheggApi().setType("normal"));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();

        recharge.findViewById(R.id.recharge_info_tv).performClick();
        Intent records = shadowOf(recharge).getNextStartedActivity();
        assertEquals(RechargeInfoActivity.class.getName(), records.getComponent().getClassName());
        RechargeInfoActivity info = Robolectric.buildActivity(RechargeInfoActivity.class, records).setup().get();
        RecyclerView rows = info.findViewById(R.id.recharge_info_rv);
        // Only the recharge counts as a record here, so the list has exactly one row.
        await(() -> rows.getAdapter().getItemCount() == 1);
        android.view.View row = row(rows, 0);
        assertEquals("+6", text(row, R.id.tv_convert_detail_diamonds));
        assertEquals("充值中", text(row, R.id.tv_convert_detail_score));
        assertEquals("微信", text(row, R.id.tv_convert_detail_type));

        // On the recharge screen the title bar's right view opens the consumption list.
        recharge.getTitleBar().getRightView().performClick();
        Intent consumption = shadowOf(recharge).getNextStartedActivity();
        assertEquals(ConsumptionActivity.class.getName(), consumption.getComponent().getClassName());
        ConsumptionActivity spent = Robolectric.buildActivity(ConsumptionActivity.class, consumption).setup().get();
        RecyclerView spentRows = spent.findViewById(R.id.exchange_sy_info_rv);
        // Amounts per the assertions: the exchange gives +500 diamonds for 5000 points, the gift
        // takes 1 and the egg 100.
        await(() -> spentRows.getAdapter().getItemCount() == 3);
        assertEquals("砸金蛋", text(row(spentRows, 0), R.id.tv_convert_detail_score));
        assertEquals("-100", text(row(spentRows, 0), R.id.tv_convert_detail_diamonds));
        assertEquals("购买礼物", text(row(spentRows, 1), R.id.tv_convert_detail_score));
        assertEquals("-1", text(row(spentRows, 1), R.id.tv_convert_detail_diamonds));
        assertEquals("积分兑换钻石", text(row(spentRows, 2), R.id.tv_convert_detail_score));
        assertEquals("+500", text(row(spentRows, 2), R.id.tv_convert_detail_diamonds));
    }
}
