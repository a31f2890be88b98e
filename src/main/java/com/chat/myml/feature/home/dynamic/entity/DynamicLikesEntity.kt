/*
 * Holds one page of like entries with its paging counters; per_page alone is a String, not an Int.
 */
package com.chat.myml.feature.home.dynamic.entity

data class DynamicLikesEntity(
    val current_page: Int,
    val data: List<DynamicLikesData>,
    val last_page: Int,
    val per_page: String,
    val total: Int,
)
