package com.chat.myml.home;

import com.chat.myml.BackendTest;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.HomeActivity;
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
}
