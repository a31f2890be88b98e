/*
 * Immutable user record that nests a RoomOnlineStatus, which generated equality also compares.
 */
package com.chat.myml.feature.home.dynamic.entity

data class FollowUserEntity(
    val age: Int,
    val avatar: String,
    val gender: Int,
    val id: Int,
    val nickname: String,
    val easemob_username: String,
    val room_online_status: RoomOnlineStatus
)
