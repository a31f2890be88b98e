/*
 * Handles the album permission result for PersonalDataActivity. When it is granted, the image
 * picker opens and the chosen image is shown circle-cropped in the avatar view. When it is denied,
 * only a toast is shown.
 */
package com.chat.myml.feature.home.me

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.ui.activity.ImageSelectActivity
import com.hjq.permissions.OnPermissionCallback

class AlbumPermissionListener(private val activity: PersonalDataActivity) : OnPermissionCallback {

    override fun onGranted(permissions: List<String?>, all: Boolean) {
        // Only the first picked path, data[0], is kept in activity.ImagePath, and the avatar is
        // loaded from that path.
        ImageSelectActivity.start(activity) { data ->

            activity.ImagePath=data[0]
            Glide.with(activity).load( activity.ImagePath).circleCrop().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_avater))

        }
    }

    override fun onDenied(permissions: List<String?>, never: Boolean) {
        activity.toast("你拒绝了权限，无法访问相册")
    }
}
