/*
 * Completes the video-call path after the microphone and camera request. Once both are granted it
 * opens the fee dialog with the video price, and confirming it reports a video call and closes
 * both dialogs.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.R
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.dialog.ChatVoiceFeeDialog
import com.chat.myml.ui.dialog.SelectCallTypeDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.ToastUtils
import kotlin.jvm.internal.Ref

class VideoCallPermissionCallback(
    private val activity: PersonalCenterActivity,
    private val selectCallTypeDialog: Ref.ObjectRef<SelectCallTypeDialog>
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        // A partial grant returns without opening a dialog, because a video call needs both
        // permissions. Denial is handled in onDenied.
        if (!all) return
        activity.chatVoiceFeeDialog =
            ChatVoiceFeeDialog(activity.activity, R.style.home_vip_dialog)
        activity.chatVoiceFeeDialog!!.show()
        activity.chatVoiceFeeDialog!!.setFee(activity.videoPrice)
        // The type code follows the same rule as the direct path: 1 with a positive guild id,
        // otherwise 2, then 2 for video.
        activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 2)
        activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
            onConfirm(activity, selectCallTypeDialog)
        }
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        ToastUtils.show("你拒绝了权限，无法使用录音,相机权限")
    }

    companion object {
        private fun onConfirm(
            activity: PersonalCenterActivity,
            selectCallTypeDialog: Ref.ObjectRef<SelectCallTypeDialog>
        ) {
            // The call type is reported before any dismissal. Each dismiss is guarded, so a null
            // or already hidden dialog is skipped.
            activity.callStatus("video")
            if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
                activity.chatVoiceFeeDialog!!.dismiss()
            }
            if (selectCallTypeDialog.element != null && selectCallTypeDialog.element!!.isShowing) {
                selectCallTypeDialog.element!!.dismiss()
            }
        }
    }
}
