/*
 * When the call-status request succeeds, builds a CallBean for an outgoing call and sends it as
 * JSON in a command message to the profile's user. It then closes the fee dialog.
 * CallStatusSendListener opens the call screen only after delivery succeeds. On failure, the user
 * sees a recharge prompt or a toast.
 */
package com.chat.myml.feature.home.dynamic

import android.content.Context
import android.util.Log
import com.chat.myml.R
import com.chat.myml.call.CallBean
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.bean.CallStatusBean
import com.chat.myml.ui.dialog.RechargeTipsDialog
import com.google.gson.Gson
import com.hjq.http.listener.OnHttpListener

class CallStatusCallback(private val callType: String, private val activity: PersonalCenterActivityV2) :

    OnHttpListener<HttpData<CallStatusBean?>> {
    override fun onSucceed(result: HttpData<CallStatusBean?>) {

        val bean = CallBean()
        // "video" maps to 2; any other callType maps to 1.
        bean.callType = if (callType == "video") {
            2
        } else {
            1
        }
        // The caller's own unique id becomes the channel name.
        bean.channelName = SpConfigUtils.getUniqueId()
        bean.hxName = SpConfigUtils.getEaseUserName()
        bean.userName = SpConfigUtils.getNickName()
        bean.userIcon = SpConfigUtils.getAvatar()
        bean.callUserType = 1
        bean.action = 0
        bean.inviteHxName = activity.ease_userName
        Log.e("callbean", Gson().toJson(bean))
        // The payload is the same JSON that was logged above.
        EaseMessageUtil.sendCmdMessage(
            Gson().toJson(bean),
            activity.ease_userName,
            CallStatusSendListener(bean)

        )
        // Dismiss only runs when the dialog exists and is showing.
        if (activity.chatVoiceFeeDialog != null) {
            if (activity.chatVoiceFeeDialog!!.isShowing) {
                activity.chatVoiceFeeDialog!!.dismiss()
            }
        }

    }

    override fun onFail(e: Exception) {
        // A message containing 余额 opens the recharge dialog with tips type 0. Any other message,
        // even null, goes to toast.
        if (e.message?.contains("余额") == true) {
            val dialog = RechargeTipsDialog(activity.activity as Context, R.style.home_vip_dialog)
            dialog.show()
            dialog.setTipsType(0)
        } else {
            activity.toast(e.message)
        }
    }
}
