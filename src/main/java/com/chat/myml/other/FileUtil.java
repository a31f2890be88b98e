package com.chat.myml.other;

import com.blankj.utilcode.util.FileUtils;

/**
 * File size text.
 */
public class FileUtil {

    /** Size of a file, or of everything in a directory, as text such as "12.345MB". */
    public static String getAutoFileOrFilesSize(String path) {
        return FileUtils.getSize(path);
    }
}
