/*
 * Handles a successful follow request on the personal center screen by showing the server's
 * message as a toast and hiding the follow view.
 */
package com.chat.myml.feature.home.dynamic

import android.view.View
import com.chat.myml.R
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView

//添加关注
internal class FollowDataListener(private val activity: PersonalCenterActivity) :
    HttpCallback<HttpData<*>>(activity) {
    override fun onSucceed(data: HttpData<*>) {
        // The server's msg is shown as is; this class supplies no text of its own.
        activity.toast(data.msg)
        // Success hides tv_personal_center_atteatation, the same state SetUserStatusCallback sets
        // when is_follow is 1.
        activity.findViewById<ShapeTextView>(R.id.tv_personal_center_atteatation).visibility =
            View.GONE
    }

}
