/*
 * Reacts to the user choosing voice or video in a call-type dialog. If the needed permissions are
 * already held, it opens a fee dialog on the activity showing the matching price. Otherwise it
 * shows an explanation dialog and asks for the permissions, and the matching permission callback
 * opens the same fee dialog later. Confirming the fee dialog reports the call type to the activity
 * and closes both dialogs. The fee dialog lives on the activity, and the call-type dialog is
 * reached through a shared holder.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.R
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.dialog.ChatVoiceFeeDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.ui.dialog.SelectCallTypeDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import kotlin.jvm.internal.Ref

/**
 * selectCallTypeDialog is a mutable holder, so the dialog is read at confirmation time rather than
 * when this listener is built. An empty holder just skips closing it.
 */
class SelectCallTypeListener(
    private val activity: PersonalCenterActivity,
    private val selectCallTypeDialog: Ref.ObjectRef<SelectCallTypeDialog>
) : SelectCallTypeDialog.SelectCallTypeListener {
    override fun voiceCall() {
        if (XXPermissions.isGranted(activity.activity, Permission.RECORD_AUDIO)) {
            activity.chatVoiceFeeDialog =
                ChatVoiceFeeDialog(activity.activity, R.style.home_vip_dialog)
            activity.chatVoiceFeeDialog!!.show()
            activity.chatVoiceFeeDialog!!.setFee(activity.voicePrice)
            // The first argument is 1 when the stored guild id is positive and 2 otherwise. The
            // second argument is 1 for voice, while videoCall passes 2 here.
            activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 1)
            activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
                onVoiceConfirm(
                    activity, selectCallTypeDialog
                )
            }
        } else {
            // The explanation dialog is shown alongside the system permission request.
            val permissionTipsDialog =
                PermissionTipsDialog(activity.activity, R.style.home_vip_dialog)
            permissionTipsDialog.show()
            permissionTipsDialog.setTitleTips("权限说明")
            permissionTipsDialog.setInfo("麦克风权限：允许访问您的录音权限来实现和对方进行语音通话")
            // The request is asynchronous, so the fee dialog opens later from
            // VoiceCallPermissionCallback and not here.
            XXPermissions.with(activity.activity).permission(Permission.RECORD_AUDIO)
                .request(VoiceCallPermissionCallback(activity, selectCallTypeDialog))
        }
    }

    override fun videoCall() {
        // Video needs both microphone and camera. If either is missing, both are requested
        // together.
        if (XXPermissions.isGranted(activity.activity, Permission.RECORD_AUDIO) && XXPermissions.isGranted(
                activity.activity, Permission.CAMERA
            )
        ) {
            activity.chatVoiceFeeDialog =
                ChatVoiceFeeDialog(activity.activity, R.style.home_vip_dialog)
            activity.chatVoiceFeeDialog!!.show()
            activity.chatVoiceFeeDialog!!.setFee(activity.videoPrice)
            activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 2)
            activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
                onVideoConfirm(
                    activity, selectCallTypeDialog
                )
            }
        } else {
            val permissionTipsDialog =
                PermissionTipsDialog(activity.activity, R.style.home_vip_dialog)
            permissionTipsDialog.show()
            permissionTipsDialog.setTitleTips("权限说明")
            permissionTipsDialog.setInfo("录音权限：允许访问您的录音权限来实现和对方进行语音通话\n相机权限：允许访问您的相机权限来实现和对方视频通话功能")
            XXPermissions.with(activity.activity).permission(Permission.RECORD_AUDIO)
                .permission(Permission.CAMERA)
                .request(VideoCallPermissionCallback(activity, selectCallTypeDialog))
        }
    }

    /**
     * Each confirm handler reports the chosen type first. It then dismisses each dialog only if it
     * exists and is still showing, so a dialog that is already closed is left alone.
     */
    companion object {
        private fun onVoiceConfirm(
            activity: PersonalCenterActivity,
            selectCallTypeDialog: Ref.ObjectRef<SelectCallTypeDialog>
        ) {
            activity.callStatus("voice")
            if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
                activity.chatVoiceFeeDialog!!.dismiss()
            }
            if (selectCallTypeDialog.element != null && selectCallTypeDialog.element!!.isShowing) {
                selectCallTypeDialog.element!!.dismiss()
            }
        }

        private fun onVideoConfirm(
            activity: PersonalCenterActivity,
            selectCallTypeDialog: Ref.ObjectRef<SelectCallTypeDialog>
        ) {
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
