/*
 * Holds one response's rank rows, one PopularListData per row.
 */
package com.chat.myml.feature.home.index.entity

data class PopularListEntity(
    val `data`: List<PopularListData>
)
