/*
 * Holds integer online and in-room flags and a room id, each defaulting to zero.
 */
package com.chat.myml.feature.home.dynamic.entity

data class RoomOnlineStatus(
    val is_online: Int = 0,
    val is_onroom: Int = 0,
    val room_id: Int = 0
)
