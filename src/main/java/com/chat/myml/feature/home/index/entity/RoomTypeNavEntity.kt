package com.chat.myml.feature.home.index.entity

/**
 * One room-type tab: id selects the room list, name is the tab text.
 */
data class RoomTypeNavEntity(
    val id: Int,
    val pid: Int,
    val sort: Int,
    val name: String,
    val state: Int,
    val weigh: Int
)
