/*
 * Holds a user's id and online flag, both as Ints.
 */
package com.chat.myml.ui.bean

data class UserStatusEntity(
    val user_id: Int, //用户id
    val is_online: Int //是否在线
)
