/*
 * Holds one page of gift records plus its page number, last page, page size and total.
 */
package com.chat.myml.feature.home.dynamic.entity

data class PersonalCenterGiftEntity(
    val current_page: Int,
    val data: List<PersonalCenterGiftData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
