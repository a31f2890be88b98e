package com.chat.myml.feature.home.index.entity

/**
 * Describes an ad slot by its id, type, code, name, width, height and remark.
 */
data class AdSlideInfo(
    val id: Int,
    val type: String,
    val code: String,
    val name: String,
    val width: Int,
    val height: Int,
    val remark: String
)
