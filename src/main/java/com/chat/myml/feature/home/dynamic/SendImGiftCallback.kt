/*
 * Handles the server's reply to a send-gift request from the personal center screen. When a chat
 * user name is set, it echoes the gift into chat as a custom message, closes the gift dialog if it
 * is open and opens the chat screen. It then reloads the user's properties.
 */
package com.chat.myml.feature.home.dynamic

import android.text.TextUtils
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.activity.ChatMessageActivity
import com.chat.myml.ui.bean.ChatGiftListBean
import com.chat.myml.ui.bean.SendGiftBean
import com.hjq.http.listener.HttpCallback

//送礼物
internal class SendImGiftCallback(
    private val activity: PersonalCenterActivity,
    private val dataBean: ChatGiftListBean.DataBean,
    private val number: String
) :
    HttpCallback<HttpData<SendGiftBean>>(activity) {
    override fun onSucceed(result: HttpData<SendGiftBean>) {
        // Every step except the property reload needs the peer's chat user name; if the name is
        // empty, nothing is sent into chat.
        if (!TextUtils.isEmpty(activity.ease_userName)) {
            activity.toast("送礼物成功")
            // The reply's is_cp flag travels with the gift and its count.
            EaseMessageUtil.sendGiftCustomMsg(
                dataBean,
                number, activity.ease_userName, result.data.is_cp
            )
            if (activity.chatGiftDialog != null && activity.chatGiftDialog!!.isShowing) {
                activity.chatGiftDialog!!.dismiss()
            }
            ChatMessageActivity.actionStart(activity, activity.ease_userName, 1)
        }
        // This runs whether or not a chat user name exists.
        activity.getUserProperty()
    }
}
