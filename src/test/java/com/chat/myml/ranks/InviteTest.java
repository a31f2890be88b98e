/*
 * Builds an inviter and one member through team, which names both with the profile form and gives
 * the inviter's unique id as the member's invite code. team ends signed in as the inviter. Each
 * test then opens one of the inviter's screens: the invite page with its member count and QR code,
 * the team list with the member's earnings screen and the member list, or the guild.
 */
package com.chat.myml.ranks;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.ui.activity.InviteFriendActivity;
import com.chat.myml.ui.activity.InviteFriendInfoActivity;
import com.chat.myml.ui.activity.MyGuildActivity;
import com.chat.myml.ui.activity.SoubretteTeamActivity;
import com.chat.myml.ui.activity.SoubrettleInviteSYActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Whom an account invited (the invite code given with the profile form), their earnings, the guild. */
public class InviteTest extends RanksTest {

    /** Signs in the inviter, then one member who names the inviter's code, then the inviter again. */
    private static Userinfo team(String inviterMobile, String memberMobile, String memberName) {
        Userinfo inviter = signIn(inviterMobile);
        // The inviter's name ends with the digits of its mobile number from index 9 on. For
        // example, 13800080731 gives 31, which the guild name check relies on.
        perfect("邀请人" + inviterMobile.substring(9), "");
        signIn(memberMobile);
        // The invite code is the inviter's unique id, not its numeric id.
        perfect(memberName, String.valueOf(inviter.getUnique_id()));
        // Leaves the inviter signed in and returns its user info, so the screens below show the
        // inviter's data.
        return signIn(inviterMobile);
    }

    @Test
    public void inviteScreenCountsTheMemberAndDrawsTheInviteLinkAsQrCode() {
        team("13800080711", "13800080712", "新人丁");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        TextView members = invite.findViewById(R.id.tv_invite_mine_member_num);
        ImageView qr = invite.findViewById(R.id.iv_invite_qrcode);
        // The wait needs both the count of one member and a drawn QR image.
        await(() -> members.getText().toString().equals("1") && qr.getDrawable() != null);
    }

    @Test
    public void invitedTeamListsTheMemberAndOpensItsEarnings() {
        team("13800080721", "13800080722", "队员乙");
        SoubretteTeamActivity team = Robolectric.buildActivity(SoubretteTeamActivity.class).setup().get();
        RecyclerView list = loaded(team.findViewById(R.id.rv_soubrette_team));
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the row starts the earnings screen with the member's name as the username extra,
        // and that intent is used to build it.
        list.getChildAt(0).performClick();

        Intent opened = shadowOf(team).getNextStartedActivity();
        assertEquals("队员乙", opened.getStringExtra("username"));
        SoubrettleInviteSYActivity earnings = Robolectric.buildActivity(SoubrettleInviteSYActivity.class, opened).setup().get();
        TextView total = earnings.findViewById(R.id.soubrettle_invite_user_total_tv);
        // A new member has earned nothing, which the screen shows as 0.00.
        await(() -> total.getText().toString().equals("0.00"));

        InviteFriendInfoActivity members = Robolectric.buildActivity(InviteFriendInfoActivity.class).setup().get();
        assertEquals(1, loaded(members.findViewById(R.id.invite_info_rv)).getChildCount());
    }

    @Test
    public void guildIsLedByTheInviterWithItsMembers() {
        team("13800080731", "13800080732", "会员丙");
        MyGuildActivity guild = Robolectric.buildActivity(MyGuildActivity.class).setup().get();
        TextView name = guild.findViewById(R.id.guild_name);
        // The guild name is built from the inviter's nickname set in team.
        await(() -> name.getText().toString().equals("邀请人31的公会"));
        assertEquals(1, loaded(guild.findViewById(R.id.guile_user_rv)).getAdapter().getItemCount());
    }
}
