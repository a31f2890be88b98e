/*
 * Handles the album response for PersonalDataActivity by refilling its image adapter with the
 * returned photos plus a trailing add placeholder. It then builds the plain URL list the activity
 * uses for the background and asks the activity to redraw it.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.feature.home.dynamic.entity.PhotoData
import com.chat.myml.feature.home.dynamic.entity.PhotoEntity
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

/**
 * 相册
 */
class SecretPhotoDataCallback(
    private val activity: PersonalDataActivity,
) : HttpCallback<HttpData<PhotoEntity>>(activity) {
    override fun onSucceed(data: HttpData<PhotoEntity>) {
        val photoList = data.data.data
        // The adapter is refilled whenever a list arrives, including an empty or single-photo list.
        if (photoList != null) {
            activity.mAddImageAdapter!!.setNewData(photoList)
            // The placeholder entry, marked by the path add_images and -1 ids, is appended after
            // the photos so the refilled grid ends with an add slot.
            activity.mAddImageAdapter!!.addData(
                PhotoData(
                    -1,
                    "add_images",
                    -1,
                    -1,
                    -1,
                    "",
                    -1
                )
            )
        }
        // 提取图片URL列表
        photoList?.let {
            val albumList = it.filter { photo ->
                photo.file_path_image != "add_images" && !photo.file_path_image.isNullOrEmpty()
            }.map { photo -> photo.file_path_image }
            activity.mAlbumList = albumList
            // 重置索引
            if (activity.mCurrentAlbumIndex >= albumList.size) {
                activity.mCurrentAlbumIndex = 0
            }
            // 显示当前图片作为背景
            activity.updateAlbumBackground()
        }
    }
}
