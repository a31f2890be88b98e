/*
 * Holds one page of EggLuckyData with paging fields; per_page arrives as a String.
 */
package com.elvevan.tx.feature.home.room.entity

data class EggLuckyEntity(
    val current_page: Int,
    val `data`: List<EggLuckyData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
