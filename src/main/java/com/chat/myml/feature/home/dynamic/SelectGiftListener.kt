/*
 * Forwards each gift dialog action to the matching activity method. The VIP, shop and bag choices
 * load their lists, recharge opens the recharge screen, and sending passes the chosen gift, count
 * and type straight through.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.feature.home.me.RechargeActivity
import com.chat.myml.ui.bean.ChatGiftListBean
import com.chat.myml.ui.dialog.ChatGiftDialog

class SelectGiftListener(private val activity: PersonalCenterActivity) : ChatGiftDialog.onSelectGiftListener {
    override fun vipGift() {
        activity.getVipGift()
    }

    override fun selectShop() {
        activity.getRoomGiftList()
    }

    override fun selectBag() {
        activity.getMyPacksack()
    }

    override fun recharge() {
        activity.startActivity(RechargeActivity::class.java)
    }

    override fun sendGift(dataBean: ChatGiftListBean.DataBean, number: String, giftType: String) {
        activity.sendImGift(dataBean, number, giftType)
    }
}
