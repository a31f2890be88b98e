package com.chat.myml.helper;

import java.util.List;
import java.util.Locale;

/**
 * Picks videos out of a post's media URLs.
 */
public class MediaUtils {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mov", ".3gp", ".m4v", ".avi", ".mkv", ".webm", ".flv", ".m3u8"};

    /** The first URL whose path ends in a video extension (query ignored), or null when there is none. */
    public static String getFirstVideoUrl(List<String> urls) {
        if (urls == null) return null;
        for (String url : urls) {
            if (url == null) continue;
            int query = url.indexOf('?');
            String path = (query >= 0 ? url.substring(0, query) : url).toLowerCase(Locale.US);
            for (String extension : VIDEO_EXTENSIONS) {
                if (path.endsWith(extension)) return url;
            }
        }
        return null;
    }
}
