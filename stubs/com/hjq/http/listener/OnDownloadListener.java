package com.hjq.http.listener;

import java.io.File;

/** Stand-in for EasyHttp's download listener; every method runs on the main thread. */
public interface OnDownloadListener {

    void onStart(File file);

    /** progress: 0..100 */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
