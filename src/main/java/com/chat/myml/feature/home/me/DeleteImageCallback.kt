/*
 * Handles the reply to an image delete request: on success it reloads the secret photo data on the
 * activity.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import okhttp3.Call

class DeleteImageCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>) {
        activity.getSecretPhotoData()
    }

    /**
     * Runs after success or failure alike, so the dialog is always hidden.
     */
    override fun onEnd(call: Call?) {
        activity.hideDialog()
        super.onEnd(call)
    }
}
