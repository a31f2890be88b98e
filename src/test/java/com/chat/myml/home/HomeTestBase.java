package com.chat.myml.home;

import com.chat.myml.BackendTest;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home tests: signed in, the IM helper set up as the splash does, then Home opened. */
abstract class HomeTestBase extends BackendTest {

    static ActivityController<HomeActivity> openHome(String mobile) {
        signIn(mobile);
        // the splash sets it up once per process
        if (HxInitHelper.getInstance().getmRtmClint() == null) {
            HxInitHelper.getInstance().init(RuntimeEnvironment.getApplication());
        }
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }
}
