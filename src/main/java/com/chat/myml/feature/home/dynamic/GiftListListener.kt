/*
 * Receives the gift list for the personal center screen, logs the whole response as JSON and
 * stores its data in the activity's dataBean.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.bean.ChatGiftListBean
import com.google.gson.Gson
import com.hjq.http.listener.HttpCallback

class GiftListListener(private val activity: PersonalCenterActivity) : HttpCallback<HttpData<ChatGiftListBean>>(activity) {
    override fun onSucceed(data: HttpData<ChatGiftListBean>) {
        Log.e("礼物列表==", Gson().toJson(data))
        activity.dataBean = data.data
    }
}
