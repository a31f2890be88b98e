package com.chat.myml.feature.home.me.entity

/**
 * The signed-in user's own page. gender 0 is a man; is_guild_leader is 1 for a guild leader.
 */
data class UserCenterEntity(
    val nickname: String,
    val avatar: String,
    val gender: Int,
    val unique_id: Int,
    val mobile: String,
    val follow_num: Int,
    val fans_num: Int,
    val money: String,
    val score: String,
    val guild_id: Int,
    val is_guild_leader: Int
)
