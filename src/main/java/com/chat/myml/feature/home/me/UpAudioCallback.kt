/*
 * Handles the voice upload reply by hiding the dialog and storing the returned URL in upVoiceUrl.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class UpAudioCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<ImageUrlEntity>>(activity) {

    override fun onSucceed(data: HttpData<ImageUrlEntity>) {
        activity.hideDialog()
        activity.upVoiceUrl = data.data.url
        // Only for the record_voice task is the profile submitted right away, reusing the current
        // AvatarUrl with the dialog shown again.
        if (activity.taskCode == "record_voice") {
            activity.showDialog()
            activity.setPerfectInfo(activity.AvatarUrl)
        }
    }
}
