package com.chat.myml.feature.home.me.entity

/**
 * One invited user; createtime is in seconds.
 */
data class MyIninviteMemberData(
    val nickname: String,
    val unique_id: Int,
    val createtime: Long
)
