package com.chat.myml.feature.home.dynamic.entity

/**
 * One comment; id is what a delete request sends.
 */
data class DynamicCommentsData(
    val id: Int,
    val avatar: String,
    val nickname: String,
    val address: String,
    val content: String
)
