/*
 * Saves a newly fetched RTM token. For error codes 5, 6, 7 or 9 given at construction, it also
 * logs into RTM again through the activity, passing the call type.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.hjq.http.listener.HttpCallback

class RtmTokenListener(private val errorCode: Int, private val activity: PersonalCenterActivity, private val callType: String) : HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>?) {
        SpConfigUtils.setRtmToken(result!!.data)
        //特定错误码时重新登陆rtm
        if (errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 9) {
            activity.loginRtm(callType)
        }
    }
}
