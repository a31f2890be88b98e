package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stand-in for EasyHttp's download request: fetches the URL into the file, reporting progress on the main thread. */
public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest file(String path) {
        return file(new File(path));
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * A destroyed owner only drops the callbacks in this stub, and the download still runs to its
     * end; EasyHttp cancels a request bound to a lifecycle once its owner is destroyed.
     */
    public void start() {
        File file = mFile;
        OnDownloadListener listener = mListener;
        EasyHttp.callback(mOwner, () -> listener.onStart(file));
        EasyHttp.background(() -> {
            try {
                Request request = new Request.Builder().url(mUrl).method(mMethod.name(), null).build();
                try (Response response = EasyConfig.getInstance().getClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + mUrl);
                    write(response.body(), file, listener);
                }
                EasyHttp.callback(mOwner, () -> listener.onComplete(file));
            } catch (Exception e) {
                EasyHttp.callback(mOwner, () -> listener.onError(file, e));
            }
            EasyHttp.callback(mOwner, () -> listener.onEnd(file));
        });
    }

    private void write(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        long total = body.contentLength();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != reported) {
                    reported = progress;
                    EasyHttp.callback(mOwner, () -> listener.onProgress(file, progress));
                }
            }
        }
    }
}
