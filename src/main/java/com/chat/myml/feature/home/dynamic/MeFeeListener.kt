/*
 * Copies the price from a fee lookup response onto the activity. The type string given at
 * construction picks the field: "voice" sets voicePrice, "video" sets videoPrice, and any other
 * value changes nothing.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.bean.UserFeeBean
import com.hjq.http.listener.OnHttpListener

class MeFeeListener(private val type: String, private val activity: PersonalCenterActivityV2) : OnHttpListener<HttpData<UserFeeBean?>> {
    override fun onSucceed(result: HttpData<UserFeeBean?>) {
        if (type == "voice") {

            activity.voicePrice = result.data!!.price

        } else if (type == "video") {

            activity.videoPrice = result.data!!.price

        }
    }

    override fun onFail(e: Exception) {
    }


}
