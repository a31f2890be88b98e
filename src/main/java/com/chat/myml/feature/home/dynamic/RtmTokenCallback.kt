/*
 * Saves a newly fetched RTM token. Only when the error code that triggered the fetch is 5, 6, 7 or
 * 9 does it log in to RTM again for the given call type.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.hjq.http.listener.HttpCallback

class RtmTokenCallback(
    private val errorCode: Int,
    private val activity: PersonalCenterActivityV2,
    private val callType: String,
) : HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>?) {
        SpConfigUtils.setRtmToken(result!!.data)
        if (errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 9) {
            activity.loginRtm(callType)
        }
    }
}
