package com.chat.myml.feature.home.index.entity

/**
 * banner_url is the page a tap opens; callers check it for null, which the server may send.
 */
data class IndexBannerData(
    val banner_image: String,
    val banner_url: String
)
