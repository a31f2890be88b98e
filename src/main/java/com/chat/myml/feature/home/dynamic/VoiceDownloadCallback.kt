/*
 * Download listener for voice files that logs every stage. It deletes a completed file that is too
 * small, and deletes the leftover file after an error.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.hjq.http.listener.OnDownloadListener
import java.io.File

class VoiceDownloadCallback : OnDownloadListener {
    override fun onStart(file: File?) {
        Log.e("luyin onStart", "开始下载")
    }

    override fun onProgress(file: File?, progress: Int) {
        Log.e("luyin onProgress","" + progress)
    }

    override fun onComplete(file: File?) {
        Log.e("luyin onComplete", file?.absolutePath ?: "")
        // 下载完成后检查文件大小，避免下载了错误的小文件
        if (file != null && file.exists()) {
            val fileSize = file.length()
            // Files under 200 bytes are removed: a 150-byte file is deleted, while a 200-byte file
            // is kept.
            if (fileSize < 200) {
                Log.e("luyin onComplete", "文件太小，可能下载了错误内容，删除文件: length=$fileSize")
                file.delete()
            }
        }
    }

    override fun onError(file: File?, e: Exception?) {
        Log.e("luyin onError", "下载失败: ${e?.message}")
        // 下载失败时删除不完整的文件
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    override fun onEnd(file: File?) {
        Log.e("luyin onEnd", file?.absolutePath ?: "")
    }

}
