/*
 * Handles a successful album image upload by putting the URL first in both the adapter and the
 * activity's album list, selecting it, redrawing the background, then reporting the user_album
 * task.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.feature.home.dynamic.entity.PhotoData
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.TaskRequest
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import okhttp3.Call

class ImagePersonCallback(
    private val activity: PersonalDataActivity,
    private val url: String
) : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(data: HttpData<*>) {
        activity.mAddImageAdapter!!.addData(
            0,
            PhotoData(-1, url, -1, -1, -1, "", -1)
        )
        // Copies the list, or starts an empty one when it is null, so index 0 always holds the new
        // URL.
        val list = activity.mAlbumList?.toMutableList() ?: mutableListOf()
        list.add(0, url)
        activity.mAlbumList = list
        activity.mCurrentAlbumIndex = 0
        activity.updateAlbumBackground()
        EasyHttp.post(activity)
            .api(TaskRequest.FinishOverApi().setCode("user_album"))
            .request(object : HttpCallback<HttpData<Any>>(activity) {
                // The task report's reply is ignored.
                override fun onSucceed(res: HttpData<Any>) {}
            })
    }

    /**
     * Hides the dialog whether the upload succeeded or failed.
     */
    override fun onEnd(call: Call?) {
        activity.hideDialog()
        super.onEnd(call)
    }
}
