package com.chat.myml.feature.home.index.entity

/**
 * One slide, with its title, file path, url and description, all as non-null strings.
 */
data class AdSlideItem(
    val title: String,
    val file_path: String,
    val url: String,
    val description: String
)
