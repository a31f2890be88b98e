package com.chat.myml.feature.home.index.entity

/**
 * Ad slideshow payload with optional slot info, a slide count and an optional slide list.
 */
data class AdSlideEntity(
    val slide_info: AdSlideInfo?,
    val slide_count: Int ,
    val slide_data: List<AdSlideItem>?
)
