/**
 * Stand-in for SVGAPlayer's SVGAParser: reads an SVGA file from a URL or a stream on a worker
 * thread and reports, on the main thread, an opaque SVGAVideoEntity, or onError when the file
 * can't be read or is empty. The animation data itself is not decoded.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                report(readAll(in), callback);
            } catch (IOException e) {
                report(null, callback);
            }
        }).start();
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        new Thread(() -> {
            byte[] bytes = null;
            try {
                bytes = readAll(inputStream);
                if (closeInputStream) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
                // reported as an error below
            }
            report(bytes, callback);
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void report(byte[] bytes, ParseCompletion callback) {
        mMainHandler.post(() -> {
            if (bytes == null || bytes.length == 0) {
                callback.onError();
            } else {
                callback.onComplete(new SVGAVideoEntity(bytes));
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
