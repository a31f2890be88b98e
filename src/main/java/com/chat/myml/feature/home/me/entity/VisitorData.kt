/*
 * One visitor record: the guest's profile fields and ids.
 */
package com.chat.myml.feature.home.me.entity

data class VisitorData(
    val avatar: String,
    val createtime: Long,
    val gender: Int,
    val guest_id: Int,
    val guest_num: Int,
    val id: Int,
    val nickname: String,
    val user_id: Int
)
