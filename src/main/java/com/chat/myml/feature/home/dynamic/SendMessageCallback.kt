/*
 * Handles the result of a greeting request. On success it shows a toast and forwards the returned
 * content as a text message to the activity's chat user; on failure it shows either a recharge
 * prompt or a plain toast.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.R
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.bean.SendMessageBean
import com.chat.myml.ui.dialog.RechargeTipsDialog
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils

class SendMessageCallback(private val activity: PersonalCenterActivity) :
    HttpCallback<HttpData<SendMessageBean>>(activity) {
    override fun onSucceed(result: HttpData<SendMessageBean>?) {
        if (result != null) {
            ToastUtils.show("打招呼成功")
            EaseMessageUtil.sendHxTextMsg(result.data.content, activity.ease_userName)
        }
    }

    override fun onFail(e: Exception) {
        // A failure message containing this balance wording opens the recharge tips dialog with
        // tips type 0 instead of showing a toast.
        if (e.message!!.contains("余额")) {
            val rechargeTipsDialog =
                RechargeTipsDialog(activity.activity, R.style.home_vip_dialog)
            rechargeTipsDialog.show()
            rechargeTipsDialog.setTipsType(0)
        } else {
            activity.toast(e.message)
        }
    }
}
