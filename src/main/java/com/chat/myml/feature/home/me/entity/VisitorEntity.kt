/*
 * One page of visitor records with paging fields; per_page arrives as text.
 */
package com.chat.myml.feature.home.me.entity

data class VisitorEntity(
    val current_page: Int,
    val data: List<VisitorData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
