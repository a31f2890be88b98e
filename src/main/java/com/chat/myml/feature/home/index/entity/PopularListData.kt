package com.chat.myml.feature.home.index.entity

/**
 * One rank row; gender 0 is a man, value is the row's score.
 */
data class PopularListData(
    val avatar: String,
    val nickname: String,
    val gender: Int,
    val value: Int
)
