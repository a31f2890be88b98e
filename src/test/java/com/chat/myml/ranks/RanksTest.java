package com.chat.myml.ranks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.chat.myml.BackendTest;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the ranks area's tests. */
abstract class RanksTest extends BackendTest {

    /** Names the signed-in account (and its inviter, when given) through the profile form. */
    static void perfect(String nickname, String inviteUnid) {
        send(new LoginRequest.PerfectInfoApi().setNickname(nickname).setGender(0).setInviteUnid(inviteUnid));
    }

    /** Sends a request through the app's client and waits for its answer. */
    static Object send(IRequestApi api) {
        Object[] answer = new Object[1];
        EasyHttp.post((LifecycleOwner) RuntimeEnvironment.getApplication()).api(api)
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override public void onSucceed(HttpData<Object> result) { answer[0] = result; }
                    @Override public void onFail(Exception e) { answer[0] = e; }
                });
        await(() -> answer[0] != null);
        return answer[0];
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
