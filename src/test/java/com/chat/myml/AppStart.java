package com.chat.myml;

import android.app.Activity;
import android.content.Intent;

import com.chat.myml.feature.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on this machine: the backend stand-in runs on loopback, Robolectric creates
 * MyApplication from the manifest and launches SplashActivity, and every activity a screen starts
 * is started in turn, as Android would, printing each screen reached.
 * Run: mvn -B -ntp test -Dtest=AppStart
 */
public class AppStart extends BackendTest {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(screen.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("screen: " + screen.getClass().getName());
        }
    }
}
