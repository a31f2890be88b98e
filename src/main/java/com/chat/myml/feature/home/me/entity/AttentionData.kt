/*
 * One followed-user record from AttentionEntity's list; only status can change after creation.
 */
package com.chat.myml.feature.home.me.entity

data class AttentionData(
    val avatar: String,
    val city: String,
    val createtime: Int,
    val follow_id: Int,
    val gender: Int,
    val id: Int,
    val nickname: String,
    var status: Int,
    val user_id: Int
)
