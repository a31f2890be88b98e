/*
 * Handles the profile update reply. On success, the returned nickname and avatar are saved in
 * SpConfigUtils, and then the activity redraws the user info. The dialog is hidden either way.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.feature.login.entity.LoginEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.hjq.http.listener.HttpCallback

class PerfectInfoCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<LoginEntity>>(activity) {

    override fun onSucceed(data: HttpData<LoginEntity>) {
        activity.hideDialog()
        SpConfigUtils.setNickName(data.data.userinfo.nickname)
        SpConfigUtils.setAvatar(data.data.userinfo.avatar)
        activity.setUserInfo()
    }

    override fun onFail(e: java.lang.Exception?) {
        // Base failure handling runs before the dialog is hidden.
        super.onFail(e)
        activity.hideDialog()
    }
}
