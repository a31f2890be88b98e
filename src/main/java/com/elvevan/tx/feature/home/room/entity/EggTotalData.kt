/*
 * Holds a user's id, nickname and avatar with a String total.
 */
package com.elvevan.tx.feature.home.room.entity

data class EggTotalData(
    val avatar: String,
    val nickname: String,
    val total: String,
    val user_id: Int
)
