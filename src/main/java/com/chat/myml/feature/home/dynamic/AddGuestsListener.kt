/*
 * Callback for a request made from the personal center screen; a successful reply changes nothing
 * here.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class AddGuestsListener(private val activity: PersonalCenterActivity) : HttpCallback<HttpData<*>>(activity) {
    override fun onSucceed(data: HttpData<*>) {
    }
}
