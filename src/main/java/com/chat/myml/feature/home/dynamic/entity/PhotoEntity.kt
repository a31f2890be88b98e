/*
 * Holds one page of photos with paging fields and an extra integer is_allowed flag.
 */
package com.chat.myml.feature.home.dynamic.entity

data class PhotoEntity(
    val current_page: Int,
    val data: List<PhotoData>,
    val is_allowed: Int,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
