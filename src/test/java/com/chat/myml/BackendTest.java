package com.chat.myml;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs on this machine, and the app's server setting
 * points at it before Robolectric creates MyApplication from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static final Backend BACKEND = startBackend();

    private static Backend startBackend() {
        try {
            Backend backend = Backend.start(0);
            System.setProperty("myml.api.host", backend.url());
            return backend;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until {@code done} holds: requests answer from OkHttp's threads. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
