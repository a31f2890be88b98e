/*
 * Holds one page of DynamicListData posts with its paging counters; per_page is a String, unlike
 * the other counters.
 */
package com.chat.myml.feature.home.dynamic.entity

data class DynamicListEntity(
    val current_page: Int,
    val data: List<DynamicListData>,
    val last_page: Int,
    val per_page: String,
    val total: Int,
)
