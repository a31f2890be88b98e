package com.chat.myml.feature.home.me.entity

/**
 * Invitation summary: people invited, points earned, and the link to share.
 */
data class MyIninviteEntity(
    val member_num: Int,
    val invite_scorenum: String,
    val invite_url: String
)
