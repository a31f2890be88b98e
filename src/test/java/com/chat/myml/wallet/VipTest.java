/*
 * Checks that a VIP order alone does not open VIP. The VIP screen's plan dialog places the order
 * and an external pay page starts, yet after a reload the card time still shows 暂未开通. The
 * privilege page, reached from the recharge screen, must show the same state.
 */
package com.chat.myml.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.feature.home.me.RechargeActivity;
import com.chat.myml.ui.activity.VipActivity;
import com.chat.myml.ui.activity.VipPrivilegeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A VIP order stays unpaid, so the VIP pages show none. */
public class VipTest extends WalletTest {

    @Test
    public void vipOrderOpensThePayPageAndOpensNoVip() {
        // No other test here uses this number, so the account has never had VIP.
        signIn("13800060001");
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity activity = controller.get();
        // mList and mPayTypeBean are private fields read by reflection; both being set means plans
        // and pay types have loaded before the dialog opens.
        await(() -> ReflectionHelpers.getField(activity, "mList") != null
                && ReflectionHelpers.getField(activity, "mPayTypeBean") != null
                && text(activity, R.id.tv_vip_card_time).equals("暂未开通"));

        activity.findViewById(R.id.tv_vip_open).performClick();
        Dialog plans = ShadowDialog.getLatestDialog();
        // Chooses the third plan in the dialog's list; buy_vip then places the order.
        row(list(plans, R.id.vip_privilege_pay_rv), 2).performClick();
        plans.findViewById(R.id.buy_vip).performClick();

        // The order request answers before the pay page starts, so the test waits until an
        // activity is started before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        assertTrue(payPage.getDataString().startsWith(BACKEND.url() + "pay/"));

        ((TextView) activity.findViewById(R.id.tv_vip_card_time)).setText("");
        // The card time was cleared above, so it reappears only if the screen refills it on
        // resume; the order is unpaid, so it must read 暂未开通 again.
        controller.pause().resume();
        await(() -> !text(activity, R.id.tv_vip_card_time).isEmpty());
        assertEquals("暂未开通", text(activity, R.id.tv_vip_card_time));
    }

    @Test
    public void privilegePageShowsTheVipState() {
        signIn("13800061001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The VIP icon on the recharge screen leads to the privilege page.
        recharge.findViewById(R.id.iv_me_vip).performClick();
        Intent privilege = shadowOf(recharge).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), privilege.getComponent().getClassName());

        VipPrivilegeActivity activity = Robolectric.buildActivity(VipPrivilegeActivity.class, privilege).setup().get();
        await(() -> text(activity, R.id.vip_privilege_user_vip_time).equals("暂未开通"));
    }
}
