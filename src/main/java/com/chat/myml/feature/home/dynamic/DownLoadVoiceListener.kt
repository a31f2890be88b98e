/*
 * Logs each stage of a voice file download and removes files that look bad. A completed file under
 * 200 bytes is deleted, and so is any file still on disk after an error.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.hjq.http.listener.OnDownloadListener
import java.io.File

class DownLoadVoiceListener : OnDownloadListener {

    override fun onStart(file: File?) {
        Log.e("luyin onStart", "开始下载")
    }

    override fun onProgress(file: File?, progress: Int) {
        Log.e("luyin onProgress", progress.toString())
    }

    override fun onComplete(file: File?) {
        Log.e("luyin onComplete", file?.absolutePath.orEmpty())
        // 校验文件有效性，防止下载了错误内容
        if (file != null && file.exists() && file.length() < 200) {
            // 文件太小，可能下载了错误内容，删除文件
            Log.e("luyin onComplete", "文件太小，可能下载了错误内容，删除文件: length=${file.length()}")
            // The check is strictly below 200, so a 150-byte file is deleted here while a 200-byte
            // file is kept.
            file.delete()
        }
    }

    override fun onError(file: File?, e: Exception?) {
        Log.e("luyin onError", "下载失败: ${e?.message}")
        // 下载失败时删除文件
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    override fun onEnd(file: File?) {
        Log.e("luyin onEnd", file?.absolutePath.orEmpty())
    }
}
