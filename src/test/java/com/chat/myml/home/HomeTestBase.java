package com.chat.myml.home;

import androidx.lifecycle.LifecycleOwner;

import com.chat.myml.BackendTest;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home tests: signed in (IM signed out of any earlier account), the IM helper set up as the splash does, then Home opened. */
abstract class HomeTestBase extends BackendTest {

    static ActivityController<HomeActivity> openHome(String mobile) {
        signIn(mobile);
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { }
        });
        // the splash sets it up once per process
        if (HxInitHelper.getInstance().getmRtmClint() == null) {
            HxInitHelper.getInstance().init(RuntimeEnvironment.getApplication());
        }
        ActivityController<HomeActivity> home = home();
        settle();
        return home;
    }

    /** Opens Home for the signed-in user. */
    static ActivityController<HomeActivity> home() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Sends a request as the signed-in user, as a screen would, and waits for it to succeed. */
    static void send(com.hjq.http.config.IRequestApi api) {
        Object[] answer = new Object[1];
        EasyHttp.post((LifecycleOwner) RuntimeEnvironment.getApplication()).api(api)
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override public void onSucceed(HttpData<Object> result) { answer[0] = result; }
                    @Override public void onFail(Exception e) { answer[0] = e; }
                });
        await(() -> answer[0] != null);
        if (answer[0] instanceof Exception) throw new AssertionError((Exception) answer[0]);
    }
}
