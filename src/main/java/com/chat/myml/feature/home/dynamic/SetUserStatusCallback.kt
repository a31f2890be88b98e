/*
 * Sets the personal center's bottom follow button from the server's follow status. The label and
 * the solid fill switch between the followed look and the follow-prompt look.
 */
package com.chat.myml.feature.home.dynamic

import android.graphics.Color
import com.chat.myml.R
import com.chat.myml.entity.UserFollowStatusEntity
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView

class SetUserStatusCallback(activity: PersonalCenterActivityV2) : HttpCallback<HttpData<UserFollowStatusEntity>>(activity) {
    private val activity: PersonalCenterActivityV2
    /**
     * A null reply leaves the button as it was.
     */
    override fun onSucceed(result: HttpData<UserFollowStatusEntity>?) {
        if (result != null) {
            // Only is_follow equal to 1 counts as followed; any other value, such as 0, shows the
            // follow prompt.
            if (result.data.is_follow == 1) {
                activity.findViewById<ShapeTextView>(R.id.tv_personal_center_follow_bottom).setText("已关注")
                // The grey fill is rebuilt through the button's shape builder and applied as its
                // background.
                activity.findViewById<ShapeTextView>(R.id.tv_personal_center_follow_bottom).getShapeDrawableBuilder().setSolidColor(Color.parseColor("#CCCCCC")).intoBackground()
            } else {
                activity.findViewById<ShapeTextView>(R.id.tv_personal_center_follow_bottom).setText("+ 关注")
                // The purple fill is written as ARGB, with the leading FF meaning fully opaque.
                activity.findViewById<ShapeTextView>(R.id.tv_personal_center_follow_bottom).getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FF835FFF")).intoBackground()
            }
        }
    }

    init {
        this.activity = activity
    }
}
