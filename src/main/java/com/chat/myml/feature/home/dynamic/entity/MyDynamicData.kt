/*
 * Immutable eighteen-field record; images is one string while images_url is a list.
 */
package com.chat.myml.feature.home.dynamic.entity

/**
 * latitude, longitude and state are typed Any, so callers must check or cast them.
 */
data class MyDynamicData(
    val address: String,
    val comments: Int,
    val content: String,
    val createtime: Int,
    val id: Int,
    val images: String,
    val images_url: List<String>,
    val is_hidden: Int,
    val is_verify: Int,
    val latitude: Any,
    val likes: Int,
    val longitude: Any,
    val openswitch: Int,
    val state: Any,
    val time_str: String,
    val user_id: Int,
    val views: Int,
    val viewswitch: Int
)
