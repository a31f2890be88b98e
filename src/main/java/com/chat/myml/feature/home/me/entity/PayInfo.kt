package com.chat.myml.feature.home.me.entity

/**
 * payUrl is the page that takes the payment.
 */
data class PayInfo(
    val payUrl: String
)
