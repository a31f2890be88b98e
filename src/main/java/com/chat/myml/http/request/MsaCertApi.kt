/*
 * Parameterless request descriptor whose getApi returns the fixed path cert/msa_cert.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

class MsaCertApi : IRequestApi {

    override fun getApi(): String {
        return "cert/msa_cert"
    }
}
