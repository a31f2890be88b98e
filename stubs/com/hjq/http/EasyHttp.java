package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.PostRequest;

/** Stand-in for EasyHttp's entry point: starts requests tied to a lifecycle. */
public final class EasyHttp {

    private EasyHttp() {}

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** Runs the work off the main thread. */
    public static void background(Runnable work) {
        Thread thread = new Thread(work, "EasyHttp");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the callback on the main thread, unless the owner has been destroyed by then. */
    public static void callback(LifecycleOwner owner, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.run();
            }
        });
    }
}
