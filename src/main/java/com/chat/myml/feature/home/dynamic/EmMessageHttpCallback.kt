/*
 * Handles the server reply to a greeting message. On success it shows a toast and passes the
 * returned content to EaseMessageUtil.sendHxTextMsg for the activity's ease_userName. On failure
 * it picks between a recharge prompt and a plain toast.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.R
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.bean.SendMessageBean
import com.chat.myml.ui.dialog.RechargeTipsDialog
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils

class EmMessageHttpCallback(private val activity: PersonalCenterActivityV2) : HttpCallback<HttpData<SendMessageBean>>(activity) {
    override fun onSucceed(result: HttpData<SendMessageBean>?) {
        // A null result produces neither the toast nor the message.
        if (result != null) {
            ToastUtils.show("打招呼成功")
            EaseMessageUtil.sendHxTextMsg(result.data!!.content, activity.ease_userName)
        }
    }

    override fun onFail(e: Exception) {
        // Failures whose message contains 余额 open a recharge tips dialog with type 0 instead of
        // showing the text; any other failure shows its message as is.
        if (e.message!!.contains("余额")) {
            val tipsDialog = RechargeTipsDialog(activity.getActivity(), R.style.home_vip_dialog)
            tipsDialog.show()
            tipsDialog.setTipsType(0)
        } else {
            activity.toast(e.message)
        }
    }
}
