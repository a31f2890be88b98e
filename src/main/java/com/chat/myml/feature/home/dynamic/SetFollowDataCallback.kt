/*
 * Shows the server's message after a follow request succeeds, then has the activity reload the
 * follow status so the button matches the server.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class SetFollowDataCallback(activity: PersonalCenterActivityV2) : HttpCallback<HttpData<*>>(activity) {
    private val activity: PersonalCenterActivityV2
    override fun onSucceed(data: HttpData<*>) {
        activity.toast(data.msg)
        activity.setUserStatus()
    }

    init {
        this.activity = activity
    }
}
