/*
 * Drives the blacklist end to end against the backend. One account is named and a second account
 * blacklists it with the chat screen's request. The blacklist screen, opened under the second
 * account, must show one row carrying that nickname, and tapping the row's delete button must
 * empty its adapter.
 */
package com.chat.myml.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.activity.BlackListActivity;
import com.chat.myml.ui.adapter.BlackListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A user blacklisted (as the chat screen does) shows on the blacklist and is taken off it there. */
public class BlackListTest extends ProfileTest {

    @Test
    public void aUserIsBlacklistedAndRemoved() {
        Userinfo other = signIn("13900670002");
        // The nickname is set while the first account is still signed in, so the list row later
        // shows this account's name.
        post(new LoginRequest.PerfectInfoApi().setNickname("小黑").setGender(0), new Answer<>());
        signIn("13900670001");
        post(new MeResquest.AddBlackApi().setId(String.valueOf(other.getId())).setEvent("blacklist"), new Answer<>());

        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.black_list_rv);
        BlackListAdapter adapter = (BlackListAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 1);
        assertEquals("小黑", ((TextView) row(list, 0).findViewById(R.id.black_user_name)).getText().toString());

        row(list, 0).findViewById(R.id.black_user_delete).performClick();
        await(() -> adapter.getData().isEmpty());
    }
}
