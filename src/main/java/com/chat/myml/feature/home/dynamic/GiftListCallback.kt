/*
 * Stores the gift list from a successful reply in the activity's dataBean, replacing any earlier
 * value.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.bean.ChatGiftListBean
import com.hjq.http.listener.HttpCallback

class GiftListCallback(private val activity: PersonalCenterActivityV2) : HttpCallback<HttpData<ChatGiftListBean>>(activity) {
    override fun onSucceed(data: HttpData<ChatGiftListBean>) {
        activity.dataBean = data.data
    }
}
