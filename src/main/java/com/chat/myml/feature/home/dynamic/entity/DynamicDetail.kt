package com.chat.myml.feature.home.dynamic.entity

/**
 * Detail response of one post; the post itself is in info.
 */
data class DynamicDetail(
    val info: DynamicInfo
)
