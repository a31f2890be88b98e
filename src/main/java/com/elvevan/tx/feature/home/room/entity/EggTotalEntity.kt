/*
 * Holds one page of EggTotalData with paging fields; per_page is a String, total an Int.
 */
package com.elvevan.tx.feature.home.room.entity

data class EggTotalEntity(
    val current_page: Int,
    val `data`: List<EggTotalData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)
