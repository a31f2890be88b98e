/*
 * One page of AttentionData records, with the page numbers and the total count.
 */
package com.chat.myml.feature.home.me.entity

data class AttentionEntity(
    val current_page: Int,
    val data: List<AttentionData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
