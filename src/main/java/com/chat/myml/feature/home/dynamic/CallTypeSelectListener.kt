/*
 * Handles the choice made in the call-type dialog on the personal centre screen. Voice and video
 * each check their runtime permissions with XXPermissions first. If a permission is missing, a
 * tips dialog is shown, the permissions are requested, and the fee dialog is built from the grant
 * callback. The fee dialog is stored in the activity's chatVoiceFeeDialog field. Its confirm
 * listener calls callStatus and then closes both that dialog and the selection dialog.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.R
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.dialog.ChatVoiceFeeDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.ui.dialog.SelectCallTypeDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import kotlin.jvm.internal.Ref

/**
 * The selection dialog comes wrapped in a Ref.ObjectRef, so its element is read only when the
 * confirm listener runs. It may be null by then, which the check before dismiss covers.
 */
class CallTypeSelectListener(private val activity: PersonalCenterActivityV2, private val selectCallTypeDialog: Ref.ObjectRef<SelectCallTypeDialog>) : SelectCallTypeDialog.SelectCallTypeListener {
    /**
     * Voice needs only RECORD_AUDIO and shows the activity's voicePrice as the fee.
     */
    override fun voiceCall() {
        if (XXPermissions.isGranted(activity.getActivity(), "android.permission.RECORD_AUDIO")) {
            activity.chatVoiceFeeDialog = ChatVoiceFeeDialog(activity.getActivity(), R.style.home_vip_dialog)
            activity.chatVoiceFeeDialog!!.show()
            activity.chatVoiceFeeDialog!!.setFee(activity.voicePrice)
            // The first argument is 1 when the stored guild id is above zero and 2 otherwise; for
            // example, id 7 gives setType(1, 1) and id 0 gives setType(2, 1). The second argument
            // is 1 here and 2 in videoCall.
            activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 1)
            activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
                // callStatus runs before either dialog closes. Each close is guarded, so a dialog
                // that is already gone or not showing is skipped.
                activity.callStatus("voice")
                if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
                    activity.chatVoiceFeeDialog!!.dismiss()
                }
                if (selectCallTypeDialog.element != null && selectCallTypeDialog.element!!.isShowing) selectCallTypeDialog.element!!.dismiss()
            }
        } else {
            // The tips dialog is shown before the system request, so the explanation stays on
            // screen while the user decides.
            val tipsDialog3 = PermissionTipsDialog(activity.getActivity(), R.style.home_vip_dialog)
            tipsDialog3.show()
            tipsDialog3.setTitleTips("权限说明")
            tipsDialog3.setInfo("麦克风权限：允许访问您的录音权限来实现和对方进行语音通话")
            XXPermissions.with(activity.getActivity())
                .permission("android.permission.RECORD_AUDIO")
                .request(object : OnPermissionCallback {
                    // Only one permission was requested, so reaching this callback means
                    // RECORD_AUDIO is held. It builds the same fee dialog as the granted branch
                    // above without checking all.
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        activity.chatVoiceFeeDialog = ChatVoiceFeeDialog(activity.getActivity(), R.style.home_vip_dialog)
                        activity.chatVoiceFeeDialog!!.show()
                        activity.chatVoiceFeeDialog!!.setFee(activity.voicePrice)
                        activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 1)
                        activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
                            activity.callStatus("voice")
                            if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
                                activity.chatVoiceFeeDialog!!.dismiss()
                            }
                            if (selectCallTypeDialog.element != null && selectCallTypeDialog.element!!.isShowing) selectCallTypeDialog.element!!.dismiss()
                        }
                    }

                    // A denial only shows a toast; no fee dialog is created and the selection
                    // dialog stays open.
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        ToastUtils.show("你拒绝了权限，无法使用录音权限")
                    }
                })
        }
    }

    /**
     * Video needs both RECORD_AUDIO and CAMERA and charges videoPrice.
     */
    override fun videoCall() {
        if (XXPermissions.isGranted(activity.getActivity(), "android.permission.RECORD_AUDIO") && XXPermissions.isGranted(activity.getActivity(), "android.permission.CAMERA")) {
            activity.chatVoiceFeeDialog = ChatVoiceFeeDialog(activity.getActivity(), R.style.home_vip_dialog)
            activity.chatVoiceFeeDialog!!.show()
            activity.chatVoiceFeeDialog!!.setFee(activity.videoPrice)
            activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 2)
            activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
                activity.callStatus("video")
                if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
                    activity.chatVoiceFeeDialog!!.dismiss()
                }
                if (selectCallTypeDialog.element != null && selectCallTypeDialog.element!!.isShowing) selectCallTypeDialog.element!!.dismiss()
            }
        } else {
            val tipsDialog3 = PermissionTipsDialog(activity.getActivity(), R.style.home_vip_dialog)
            tipsDialog3.show()
            tipsDialog3.setTitleTips("权限说明")
            tipsDialog3.setInfo("录音权限：允许访问您的录音权限来实现和对方进行语音通话\n相机权限：允许访问您的相机权限来实现和对方视频通话功能")
            XXPermissions.with(activity.getActivity())
                .permission("android.permission.RECORD_AUDIO")
                .permission("android.permission.CAMERA")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // onGranted can report a partial grant, such as only RECORD_AUDIO. In that
                        // case all is false and no fee dialog opens.
                        if (!all) return
                        activity.chatVoiceFeeDialog = ChatVoiceFeeDialog(activity.getActivity(), R.style.home_vip_dialog)
                        activity.chatVoiceFeeDialog!!.show()
                        activity.chatVoiceFeeDialog!!.setFee(activity.videoPrice)
                        activity.chatVoiceFeeDialog!!.setType(if (SpConfigUtils.getGuildId() > 0) 1 else 2, 2)
                        activity.chatVoiceFeeDialog!!.setChatVoiceCallListener {
                            activity.callStatus("video")
                            if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
                                activity.chatVoiceFeeDialog!!.dismiss()
                            }
                            if (selectCallTypeDialog.element != null && selectCallTypeDialog.element!!.isShowing) selectCallTypeDialog.element!!.dismiss()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        ToastUtils.show("你拒绝了权限，无法使用录音,相机权限")
                    }
                })
        }
    }
}
