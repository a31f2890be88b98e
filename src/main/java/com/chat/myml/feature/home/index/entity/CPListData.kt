package com.chat.myml.feature.home.index.entity

/**
 * One pair: the user and the related user (ru_*). company_value is a decimal held as a String.
 */
data class CPListData(
    val user_id: Int,
    val nickname: String,
    val avatar: String,
    val relation_user_id: Int,
    val ru_nickname: String,
    val ru_avatar: String,
    val relation_name: String,
    val company_value: String
)
