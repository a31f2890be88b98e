/*
 * Exercises the diamond-spending screens against the backend. Score is exchanged for diamonds by
 * request, and then the egg screen, the dress-up mall and the backpack are built. Balances are
 * read from the egg screen's money label after getUserProperty refreshes it. One test sets only a
 * local balance so the hammer tap is refused and recharge opens. The last checks the wealth level
 * screen of a new account.
 */
package com.chat.myml.ranks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.egg.EggFrenzyActivity;
import com.chat.myml.feature.home.me.RechargeActivity;
import com.chat.myml.feature.home.me.grade.MyGradeActivity;
import com.chat.myml.feature.home.me.mall.DressupMallActivty;
import com.chat.myml.feature.home.me.packsack.MypacksackActivity;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.sp.SpConfigUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Golden eggs (paid in diamonds), the prop store, the backpack, levels. */
public class EggAndShopTest extends RanksTest {

    /** Points exchanged for 500 diamonds, one ordinary hit: the prize shows and lands in the backpack. */
    @Test
    public void smashingAnEggSpendsDiamondsAndPutsThePrizeInTheBackpack() {
        signIn("13800080761");
        // Exchanges 5000 score, which the balance check below expects to show as 500 diamonds.
        answer(new WalletRequest.DiamondsScoreApi().setScoreNum("5000"));
        EggFrenzyActivity eggs = Robolectric.buildActivity(EggFrenzyActivity.class).setup().get();
        TextView money = eggs.findViewById(R.id.tv_egg_list_money);
        eggs.getUserProperty();
        // getUserProperty reloads the balance, and the wait ends when the label shows 500.
        await(() -> money.getText().toString().equals("500"));

        eggs.findViewById(R.id.ll_egg_ordinary_hammer).performClick();
        // One ordinary hit costs 100 here: the balance drops from 500 to 400 once the smash
        // answers, and the prize dialog is then the latest one.
        await(() -> money.getText().toString().equals("400"));
        Dialog prizes = ShadowDialog.getLatestDialog();
        // One row in the prize list means one prize, and the backpack built next must hold that
        // one item.
        assertEquals(1, loaded(prizes.findViewById(R.id.rv_egg_gift_list)).getChildCount());

        MypacksackActivity backpack = Robolectric.buildActivity(MypacksackActivity.class).setup().get();
        assertEquals(1, loaded(backpack.findViewById(R.id.rv_me_packsack_list)).getChildCount());
    }

    /** A balance the screen saw earlier but no longer held: the server refuses and recharge opens. */
    @Test
    public void balanceErrorOpensRecharge() {
        signIn("13800080762");
        // Only the preference copy of the balance is set, so the screen allows the tap and the
        // request that follows fails on balance.
        SpConfigUtils.setUserDiamond("100");
        EggFrenzyActivity eggs = Robolectric.buildActivity(EggFrenzyActivity.class).setup().get();
        eggs.findViewById(R.id.ll_egg_ordinary_hammer).performClick();
        // peek leaves the launch queued, so get can still read it afterwards.
        await(() -> shadowOf(eggs).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(eggs).getNextStartedActivity().getComponent().getClassName());
    }

    /** A headwear tapped in the mall is bought for 7 days; the title bar's right word opens the backpack. */
    @Test
    public void mallItemIsBoughtAndTheTitleBarOpensTheBackpack() {
        signIn("13800080771");
        answer(new WalletRequest.DiamondsScoreApi().setScoreNum("5000"));
        DressupMallActivty mall = Robolectric.buildActivity(DressupMallActivty.class).setup().get();
        // The mall is expected to list two items. Tapping the first opens a buy dialog with three
        // options.
        RecyclerView list = loaded(mall.findViewById(R.id.rv_dress_up_mall_list));
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals(3, loaded(buy.findViewById(R.id.rv_dress_up_buy_list)).getChildCount());
        // Buys with the dialog's default option. A new egg screen must then read 360, so the
        // purchase took 140 of the 500 diamonds.
        buy.findViewById(R.id.tv_dress_up_buy).performClick();
        EggFrenzyActivity eggs = Robolectric.buildActivity(EggFrenzyActivity.class).setup().get();
        eggs.getUserProperty();
        await(() -> ((TextView) eggs.findViewById(R.id.tv_egg_list_money)).getText().toString().equals("360"));
        // the headwear bought is kept as the user's headwear
        assertTrue(SpConfigUtils.getHeadwear().endsWith(".png"));

        // The title bar's right view starts the backpack directly.
        mall.getTitleBar().getRightView().performClick();
        assertEquals(MypacksackActivity.class.getName(),
                shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wealthLevelShowsTheRuleAndTheEnergyToTheNextLevel() {
        signIn("13800080791");
        MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        TextView energy = grade.findViewById(R.id.tv_my_grade_num_content);
        // A new account has no energy: 0 of the 100 needed for level 1, as both labels show.
        await(() -> energy.getText().toString().equals("0/100"));
        assertEquals("距财富1级，还需能量100", ((TextView) grade.findViewById(R.id.tv_my_grade_content)).getText().toString());
        assertTrue(loaded(grade.findViewById(R.id.rv_my_grade_list)).getChildCount() > 0);
        assertEquals("送出礼物的钻石数计入财富能量。",
                ((TextView) grade.findViewById(R.id.tv_my_grade_descripe)).getText().toString());
    }
}
