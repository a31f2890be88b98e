/*
 * Handles a request whose reply carries no payload; a successful reply is accepted and nothing
 * further happens.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class AddGuestsCallback(private val activity: PersonalCenterActivityV2) : HttpCallback<HttpData<Void?>>(activity) {
    override fun onSucceed(data: HttpData<Void?>) {

    }
}
