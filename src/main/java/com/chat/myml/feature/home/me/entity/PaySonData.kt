package com.chat.myml.feature.home.me.entity

/**
 * The bizData of a payment order, parsed from its JSON string.
 */
data class PaySonData(
    val payInfo: PayInfo
)
