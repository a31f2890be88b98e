package com.chat.myml.feature.home.me.entity

/**
 * One recharge package: diamonds for money (yuan). isSelect marks the chosen package on screen.
 */
data class RechargeNumEntity(
    val diamonds: String,
    val money: String,
    val description: String?,
    var isSelect: Boolean = false
)
