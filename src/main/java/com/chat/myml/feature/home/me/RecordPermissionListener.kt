/*
 * Starts voice recording once the record permission is granted, or shows a toast when denied.
 */
package com.chat.myml.feature.home.me

import com.hjq.permissions.OnPermissionCallback

class RecordPermissionListener(private val activity: PersonalDataActivity) : OnPermissionCallback {
    override fun onGranted(permissions: List<String?>, all: Boolean) {
        // getPath is called before startRecord.
        activity.getPath()
        activity.startRecord()
    }

    override fun onDenied(permissions: List<String?>, never: Boolean) {
        activity.toast("你拒绝了权限")
    }
}
