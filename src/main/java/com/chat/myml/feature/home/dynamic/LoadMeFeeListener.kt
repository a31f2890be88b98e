/*
 * Stores a fetched price on the personal center screen; the type given at construction picks which
 * field receives it.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.bean.UserFeeBean
import com.hjq.http.listener.OnHttpListener

class LoadMeFeeListener(
    private val type: String,
    private val activity: PersonalCenterActivity
) : OnHttpListener<HttpData<UserFeeBean>> {
    override fun onSucceed(result: HttpData<UserFeeBean>) {
        // Any type other than "voice" or "video" leaves both prices unchanged, and a failed
        // request is dropped.
        if (type == "voice") {
            activity.voicePrice = result.data.price
        } else if (type == "video") {
            activity.videoPrice = result.data.price
        }
    }

    override fun onFail(e: Exception) {}
}
