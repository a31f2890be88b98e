/*
 * Passes the result of a permission request to PersonalDataActivity: any grant, full or partial,
 * opens image selection through selectImages, and a denial shows a toast.
 */
package com.chat.myml.feature.home.me

import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.ToastUtils

/**
 * 权限申请回调
 */
class ImagePermissionCallback(
    private val activity: PersonalDataActivity,
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        activity.selectImages()
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        ToastUtils.show("你拒绝了权限，无法使用文件读写权限", *arrayOf<Any>())
    }
}
