/*
 * Reacts to a call-status request for the activity's chat user. On success it builds a CallBean
 * from stored settings, sends it as a command message to that user, and closes the fee dialog if
 * it is open. On failure it shows either a recharge prompt or a toast. Once the command is
 * delivered, CallStatusSendCallback opens the call screen.
 */
package com.chat.myml.feature.home.dynamic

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

class CallStatusListener(private val callType: String, private val activity: PersonalCenterActivity) : OnHttpListener<HttpData<CallStatusBean>> {

    override fun onSucceed(result: HttpData<CallStatusBean>) {
        //发送cmd通知对方
        val callBean = CallBean()
        // Any callType other than "video" maps to 1, so "voice" gives 1 and "video" gives 2.
        callBean.callType = if (callType == "video") 2 else 1
        callBean.channelName = SpConfigUtils.getUniqueId()
        callBean.hxName = SpConfigUtils.getEaseUserName()
        callBean.userName = SpConfigUtils.getNickName()
        callBean.userIcon = SpConfigUtils.getAvatar()
        callBean.callUserType = 1
        callBean.action = 0
        callBean.inviteHxName = activity.ease_userName
        Log.e("callbean", Gson().toJson(callBean))
        EaseMessageUtil.sendCmdMessage(Gson().toJson(callBean), activity.ease_userName, CallStatusSendCallback(callBean))

        // The dialog closes as soon as the send starts, whether or not the command is later
        // delivered.
        if (activity.chatVoiceFeeDialog != null && activity.chatVoiceFeeDialog!!.isShowing) {
            activity.chatVoiceFeeDialog!!.dismiss()
        }
    }

    override fun onFail(e: Exception) {
        // An error text containing 余额 (balance) gets the recharge dialog; any other failure,
        // including a null message, shows the message as a toast.
        if (e.message?.contains("余额") == true) {
            val rechargeTipsDialog = RechargeTipsDialog(activity.activity!!, R.style.home_vip_dialog)
            rechargeTipsDialog.show()
            rechargeTipsDialog.setTipsType(0)
        } else {
            activity.toast(e.message)
        }
    }
}
