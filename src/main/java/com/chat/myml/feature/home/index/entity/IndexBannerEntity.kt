/*
 * Holds one response's banner list, one IndexBannerData per banner.
 */
package com.chat.myml.feature.home.index.entity

data class IndexBannerEntity(
    val `data`: List<IndexBannerData>
)
