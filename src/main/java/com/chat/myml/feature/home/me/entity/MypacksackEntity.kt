/*
 * Holds one page of MypacksackData items with its paging counters.
 */
package com.chat.myml.feature.home.me.entity

data class MypacksackEntity(
    val current_page: Int,
    val data: List<MypacksackData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
