/*
 * Delivery callback for the call command: success starts VideoCallActivity with the same CallBean,
 * and failure only logs.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.chat.myml.call.CallBean
import com.chat.myml.easeutil.EaseCmdCallback
import com.chat.myml.ui.activity.VideoCallActivity

class CallStatusSendListener(private val callBean: CallBean) : EaseCmdCallback {
    override fun sendSuccess() {
        VideoCallActivity.start(callBean)
    }

    override fun fail(code: Int, error: String) {
        Log.e("拨打错误", "" + code + error);
    }
}
