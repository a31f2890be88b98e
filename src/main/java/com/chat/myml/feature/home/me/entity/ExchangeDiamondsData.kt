/*
 * Pairs a diamonds amount with an integral amount, both kept as strings.
 */
package com.chat.myml.feature.home.me.entity

data class ExchangeDiamondsData(
    val diamonds: String,
    val integral: String
)
