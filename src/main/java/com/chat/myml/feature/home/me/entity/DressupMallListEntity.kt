/*
 * One page of DressupMallData with paging counts; per_page is a String, unlike the other counts.
 */
package com.chat.myml.feature.home.me.entity

data class DressupMallListEntity(
    val current_page: Int,
    val data: List<DressupMallData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
