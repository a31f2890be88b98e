/*
 * Immutable pair of url and fullurl strings, neither of which can be null.
 */
package com.chat.myml.feature.home.dynamic.entity

data class ImageUrlEntity(
    val url: String,
    val fullurl: String
)
