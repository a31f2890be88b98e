/*
 * Processes the server reply after a gift is sent from the personal centre page. When the activity
 * has a chat user name, it posts a gift custom message with the gift, count and returned is_cp
 * value. It then closes the gift dialog and opens ChatMessageActivity for that user.
 */
package com.chat.myml.feature.home.dynamic

import android.text.TextUtils
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.activity.ChatMessageActivity
import com.chat.myml.ui.bean.ChatGiftListBean
import com.chat.myml.ui.bean.SendGiftBean
import com.chat.myml.ui.dialog.ChatGiftDialog
import com.hjq.http.listener.HttpCallback

/**
 * dataBean and number are captured when the send starts, because the message needs them and only
 * is_cp is read from the result.
 */
class GiftSendHttpCallback(private val activity: PersonalCenterActivityV2, private val dataBean: ChatGiftListBean.DataBean, private val number: String) : HttpCallback<HttpData<SendGiftBean>>(activity) {
    override fun onSucceed(result: HttpData<SendGiftBean>) {
        if (!TextUtils.isEmpty(activity.ease_userName)) {
            activity.toast("送礼物成功")
            EaseMessageUtil.sendGiftCustomMsg(dataBean, number, activity.ease_userName, result.data!!.is_cp)
            if (activity.chatGiftDialog != null && activity.chatGiftDialog!!.isShowing) {
                activity.chatGiftDialog!!.dismiss()
            }
            ChatMessageActivity.actionStart(activity, activity.ease_userName, 1)
        }
        // This runs even when ease_userName is empty, so getUserProperty is called after every
        // successful send.
        activity.getUserProperty()
    }

}
