/*
 * Caches the user's wallet from a successful response. It logs the response as JSON, stores money
 * and score through SpConfigUtils, then logs the stored diamond value.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.google.gson.Gson
import com.hjq.http.listener.HttpCallback

class UserPropertyListener(private val activity: PersonalCenterActivity) : HttpCallback<HttpData<WalletEntity>>(activity) {
    override fun onSucceed(data: HttpData<WalletEntity>) {
        Log.e("我的钱包==", Gson().toJson(data))
        // The wallet's money is cached as the diamond count and score through setUserInte.
        SpConfigUtils.setUserDiamond(data.data.money)
        SpConfigUtils.setUserInte(data.data.score)
        // Reads back the value just stored, so the log shows what SpConfigUtils kept.
        Log.e("我的钱包==", SpConfigUtils.getUserDiamond())
    }
}
