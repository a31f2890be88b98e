package com.chat.myml.ranks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chat.myml.BackendTest;
import com.chat.myml.http.request.LoginRequest;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the ranks area's tests. */
abstract class RanksTest extends BackendTest {

    /** Names the signed-in account (and its inviter, when given) through the profile form. */
    static void perfect(String nickname, String inviteUnid) {
        answer(new LoginRequest.PerfectInfoApi().setNickname(nickname).setGender(0).setInviteUnid(inviteUnid));
    }

    /** Every fragment the activity holds, nested ones included, of this class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        List<Fragment> todo = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f)) found.add((T) f);
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return found;
    }
}
