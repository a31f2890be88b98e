/*
 * Holds one post in a list: author details, text, images, location as strings, counters and
 * integer flags.
 */
package com.chat.myml.feature.home.dynamic.entity

data class DynamicListData(
    val address: String,
    val avatar: String,
    val comments: Int,
    val content: String,
    val createtime: Int,
    val gender: Int,
    val id: Int,
    val images: String,
    val images_url: List<String>,
    var is_follow: Int,
    val is_hidden: Int,
    var is_like: Int,
    val is_recommend: Int,
    val is_verify: Int,
    val verifystatus: Int = 0,
    val latitude: String,
    var likes: Int,
    val longitude: String,
    val nickname: String,
    val openswitch: Int,
    val sort: Int,
    val state: Int,
    val time_str: String,
    val user_id: Int,
    val views: Int,
    val viewswitch: Int,
    @JvmField var is_online:Int=0
)
