/*
 * Holds one like entry: the liker's nickname, avatar and gender, plus integer ids, a status and a
 * creation time.
 */
package com.chat.myml.feature.home.dynamic.entity

data class DynamicLikesData(
    val avatar: String,
    val bbs_id: Int,
    val createtime: Int,
    val gender: Int,
    val id: Int,
    val nickname: String,
    val status: Int,
    val user_id: Int,
)
