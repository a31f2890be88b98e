package com.chat.myml.feature.home.index.entity

/**
 * One room in the room list. room_password is non-zero for a locked room.
 */
data class IndexRoomItem(
    val room_name: String,
    val room_type_name: String,
    val room_image: String,
    val type_ico: String,
    val room_hot: Int,
    val room_unique_id: Int,
    val room_password: Int
)
