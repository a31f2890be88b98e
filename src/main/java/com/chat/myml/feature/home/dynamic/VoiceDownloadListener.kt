/*
 * Logs each stage of a file download and removes files it treats as unusable. A finished file
 * under 200 bytes is deleted, and so is any file left behind after an error.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.hjq.http.listener.OnDownloadListener
import java.io.File

class VoiceDownloadListener : OnDownloadListener {
    override fun onStart(file: File?) {
        Log.e("luyin onStart", "开始下载")
    }

    override fun onProgress(file: File?, progress: Int) {
        Log.e("luyin onProgress", progress.toString())
    }

    override fun onComplete(file: File?) {
        Log.e("luyin onComplete", file?.absolutePath ?: "")
        if (file != null) {
            // For example, a 150-byte result is deleted and a 5000-byte one is kept. A file that
            // does not exist is skipped.
            if (file.exists() && file.length() < 200) {
                file.delete()
            }
        }
    }

    override fun onError(file: File?, e: Exception?) {
        Log.e("luyin onError", "下载失败: ${e?.message}")
        if (file != null) {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    override fun onEnd(file: File?) {
        Log.e("luyin onEnd", file?.absolutePath ?: "")
    }
}
