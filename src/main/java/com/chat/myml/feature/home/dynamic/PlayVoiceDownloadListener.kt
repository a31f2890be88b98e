/*
 * Logs each step of a voice download and removes a file that failed or came out too small, so that
 * a broken file is not kept.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.hjq.http.listener.OnDownloadListener
import java.io.File

class PlayVoiceDownloadListener : OnDownloadListener {
    override fun onStart(file: File) {
        Log.e("luyin onStart", "开始下载")
    }

    override fun onProgress(file: File, progress: Int) {
        Log.e("luyin onProgress", progress.toString())
    }

    override fun onComplete(file: File?) {
        Log.e("luyin onComplete", file?.absolutePath ?: "")
        if (file != null && file.exists()) {
            // For example, a 150-byte file is deleted and a 200-byte file is kept.
            if (file.length() < 200) { // 小于 200 字节视为无效文件
                file.delete()
            }
        }
    }

    override fun onError(file: File?, e: Exception?) {
        Log.e("luyin onError", "下载失败: " + e?.message)
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    override fun onEnd(file: File?) {
        Log.e("luyin onEnd", file?.absolutePath ?: "")
    }
}
