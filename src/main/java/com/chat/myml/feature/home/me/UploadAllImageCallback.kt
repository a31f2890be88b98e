/*
 * Handles an image upload reply: the dialog is shown, and the returned URL is passed straight to
 * setPerfectInfo.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class UploadAllImageCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<ImageUrlEntity>>(activity) {

    override fun onSucceed(data: HttpData<ImageUrlEntity>) {
        activity.showDialog()
        //修改用户资料
        activity.setPerfectInfo(data.data.url)
    }
}
