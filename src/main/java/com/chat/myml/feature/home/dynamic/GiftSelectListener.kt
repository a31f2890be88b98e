/*
 * Forwards each gift dialog action to PersonalCenterActivityV2. The three tab choices call
 * getVipGift, getRoomGiftList or getMyPacksack, recharge starts RechargeActivity, and sending
 * hands the chosen gift to sendImGift.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.feature.home.me.RechargeActivity
import com.chat.myml.ui.bean.ChatGiftListBean
import com.chat.myml.ui.dialog.ChatGiftDialog

class GiftSelectListener(private val activity: PersonalCenterActivityV2) : ChatGiftDialog.onSelectGiftListener {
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

    override fun sendGift(dataBean: ChatGiftListBean.DataBean?, number: String?, giftType: String?) {
        // All three arguments are asserted non-null before reaching sendImGift.
        activity.sendImGift(dataBean!!, number!!, giftType!!)
    }

}
