/*
 * Compresses a video file into a new MP4 inside the app's external files directory and reports
 * back through a three-method listener. quickCompress checks the input, builds a timestamped
 * output path and the track strategies, then hands them to the Transcoder library. The library's
 * callbacks are turned into onProgress, onSuccess and onError. Exceptions thrown while setting up
 * go through the same onError channel as transcoding failures, so a caller has one path to handle
 * for both.
 */
package com.chat.myml.other

import android.content.Context
import android.util.Log

import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.source.FilePathDataSource
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy

import java.io.File

object VideoCompressUtil {

    private val TAG = "VideoCompressUtil"

    /**
     * onProgress receives whole percentages, and onSuccess receives the path of the playable
     * result.
     */
    interface CompressListener {
        fun onProgress(progress: Int)
        fun onSuccess(outputPath: String)
        fun onError(error: String)
    }

    /**
     * 快速压缩视频
     */
    fun quickCompress(
        context: Context,
        inputPath: String,
        listener: CompressListener
    ) {
        try {
            val inputFile = File(inputPath)
            if (!inputFile.exists()) {
                listener.onError("视频文件不存在")
                return
            }

            // 创建输出文件
            val outputDir = File(
                context.getExternalFilesDir(null),
                "compressed_video"
            )

            if (!outputDir.exists()) {
                outputDir.mkdirs()
            }

            // A millisecond timestamp in the name keeps repeated compressions from overwriting one
            // another.
            val outputFile = File(
                outputDir,
                "compressed_${System.currentTimeMillis()}.mp4"
            )

            Log.d(TAG, "开始压缩视频:")
            Log.d(TAG, "输入: $inputPath (${FileUtil.getAutoFileOrFilesSize(inputPath)})")
            Log.d(TAG, "输出: ${outputFile.absolutePath}")

            // 配置压缩策略
            val videoStrategy = DefaultVideoStrategy.atMost(720)  // 最大720p
                .bitRate(1_000_000)  // 1Mbps
                .build()

            // Audio is reduced to one channel at 64 kbps, which together with the 720 limit and 1
            // Mbps video bit rate above sets the size and quality trade-off.
            val audioStrategy = DefaultAudioStrategy.builder()
                .bitRate(64_000)  // 64kbps
                .channels(1)      // 单声道
                .build()

            // 开始压缩
            Transcoder.into(outputFile.absolutePath)
                .addDataSource(FilePathDataSource(inputPath))
                .setVideoTrackStrategy(videoStrategy)
                .setAudioTrackStrategy(audioStrategy)
                .setListener(object : TranscoderListener {
                    override fun onTranscodeProgress(progress: Double) {
                        // 0.0 - 1.0
                        val percent = (progress * 100).toInt()
                        // The library reports progress as a fraction, and toInt truncates rather
                        // than rounds, so 0.456 becomes 45.
                        listener.onProgress(percent)
                        Log.d(TAG, "压缩进度: $percent%")
                    }

                    override fun onTranscodeCompleted(successCode: Int) {
                        Log.d(TAG, "压缩完成! 输出文件大小: ${FileUtil.getAutoFileOrFilesSize(outputFile.absolutePath)}")
                        // When the library reports that transcoding was not needed, the caller is
                        // given the original input path instead of the output file.
                        if (successCode == Transcoder.SUCCESS_NOT_NEEDED) {
                            listener.onSuccess(inputPath)
                        } else {
                            listener.onSuccess(outputFile.absolutePath)
                        }
                    }

                    override fun onTranscodeCanceled() {
                        Log.w(TAG, "压缩被取消")
                        listener.onError("压缩已取消")
                    }

                    override fun onTranscodeFailed(exception: Throwable) {
                        Log.e(TAG, "压缩失败: ${exception.message}", exception)
                        listener.onError("压缩失败: ${exception.message}")

                        // 删除失败的输出文件
                        if (outputFile.exists()) {
                            // Deleting the partial output keeps failed attempts from piling up in
                            // compressed_video.
                            outputFile.delete()
                        }
                    }
                })
                .transcode()

        } catch (e: Exception) {
            // This catches failures raised before or while starting the transcode; failures during
            // transcoding arrive through onTranscodeFailed.
            Log.e(TAG, "压缩异常: ${e.message}", e)
            listener.onError("压缩异常: ${e.message}")
        }
    }

}
