/*
 * Immutable post record in which id and user_id have no defaults and must always be given, while
 * every other field defaults to zero or an empty string.
 */
package com.chat.myml.feature.home.dynamic.entity

data class BbsInfo(
    val id: Int,
    val user_id: Int,
    val content: String? = "",
    val images: String? = "",
    val address: String? = "",
    val openswitch: Int = 0,
    val longitude: String? = "",
    val latitude: String? = "",
    val state: Int = 0,
    val is_hidden: Int = 0,
    val is_verify: Int = 0,
    val is_recommend: Int = 0,
    val sort: Int = 0,
    val likes: Int = 0,
    val comments: Int = 0,
    val createtime: Int = 0,
    val views: Int = 0,
    val viewswitch: Int = 0,
)
