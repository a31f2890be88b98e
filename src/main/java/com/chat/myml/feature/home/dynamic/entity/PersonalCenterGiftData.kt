/*
 * Holds one gift entry with its id, count, name and thumbnail.
 */
package com.chat.myml.feature.home.dynamic.entity

/**
 * The count gift_num is a String, not an Int.
 */
data class PersonalCenterGiftData(
    val gift_id: Int,
    val gift_num: String,
    val giftname: String,
    val thumbimage: String
)
