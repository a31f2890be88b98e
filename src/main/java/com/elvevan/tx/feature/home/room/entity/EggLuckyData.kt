/*
 * Pairs a user's id, nickname and avatar with a gift's price, image and time.
 */
package com.elvevan.tx.feature.home.room.entity

data class EggLuckyData(
    val avatar: String,
    val createtime: Long,
    val gift_price: String,
    val name: String,
    val nickname: String,
    val thumbimage: String,
    val user_id: Int
)
