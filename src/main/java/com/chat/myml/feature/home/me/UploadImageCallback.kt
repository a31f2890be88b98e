/*
 * Handles an image upload reply by passing the returned url, the fixed string "1" and fullurl to
 * setMyVideoImagePerson.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class UploadImageCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<ImageUrlEntity>>(activity) {

    override fun onSucceed(data: HttpData<ImageUrlEntity>) {
        activity.setMyVideoImagePerson(data.data.url, "1", data.data.fullurl)
    }
}
