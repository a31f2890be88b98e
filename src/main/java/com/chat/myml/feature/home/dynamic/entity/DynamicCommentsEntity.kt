package com.chat.myml.feature.home.dynamic.entity

/**
 * One page of comments; total counts all comments of the post.
 */
data class DynamicCommentsEntity(
    val `data`: List<DynamicCommentsData>,
    val total: Int
)
