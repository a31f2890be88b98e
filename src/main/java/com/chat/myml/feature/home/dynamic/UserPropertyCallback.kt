/*
 * Copies wallet values from a successful reply into stored settings, saving money as the user's
 * diamonds and score through setUserInte. It then logs the stored diamond value to confirm the
 * write.
 */
package com.chat.myml.feature.home.dynamic

import android.util.Log
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.google.gson.Gson
import com.hjq.http.listener.HttpCallback

class UserPropertyCallback(private val activity: PersonalCenterActivityV2) : HttpCallback<HttpData<WalletEntity?>>(activity) {
    override fun onSucceed(data: HttpData<WalletEntity?>) {
        Log.e("我的钱包==", Gson().toJson(data))
        SpConfigUtils.setUserDiamond(data.data!!.money)
        SpConfigUtils.setUserInte(data.data!!.score)
        Log.e("我的钱包==", SpConfigUtils.getUserDiamond())
    }
}
