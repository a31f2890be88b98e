/*
 * Holds one response's room list, one IndexRoomItem per room.
 */
package com.chat.myml.feature.home.index.entity

data class IndexRoomEntity(
    val `data`: List<IndexRoomItem>
)
