/*
 * Wraps one page of MyDynamicData items with paging counts and now.
 */
package com.chat.myml.feature.home.dynamic.entity

data class MyDynamicListEntity(
    val list: List<MyDynamicData>,
    val now: String,
    val page: Int,
    val total: Int
)
