/*
 * Shows or hides the follow button on the personal center screen according to the follow status
 * the server returns.
 */
package com.chat.myml.feature.home.dynamic

import android.view.View
import com.chat.myml.R
import com.chat.myml.entity.UserFollowStatusEntity
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView

//是否关注的逻辑处理
internal class UserStatusListener(private val activity: PersonalCenterActivity) :
    HttpCallback<HttpData<UserFollowStatusEntity>>(activity) {
    override fun onSucceed(result: HttpData<UserFollowStatusEntity>?) {
        if (result != null) {
            // An is_follow of 1 means already followed, so the button is hidden; any other value,
            // 0 included, shows it. A null response leaves the button unchanged.
            if (result.data.is_follow == 1) {
                activity.findViewById<ShapeTextView>(R.id.tv_personal_center_atteatation).visibility =
                    View.GONE
            } else {
                activity.findViewById<ShapeTextView>(R.id.tv_personal_center_atteatation).visibility =
                    View.VISIBLE
            }
        }
    }
}
