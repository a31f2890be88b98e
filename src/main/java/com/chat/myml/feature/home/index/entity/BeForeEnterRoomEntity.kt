package com.chat.myml.feature.home.index.entity

/**
 * Holds room_password and room_userid, both as non-null Int values.
 */
data class BeForeEnterRoomEntity(
    val room_password: Int,
    val room_userid: Int
)
