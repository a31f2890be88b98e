package com.chat.myml.feature.home.me.entity

/**
 * What was sent for real-name checking: name, id number, the three photo URLs, and the review
 * message.
 */
data class VerifyInfo(
    val truename: String,
    val idcard: String,
    val aimage: String,
    val bimage: String,
    val holdimage: String,
    val msg: String
)
