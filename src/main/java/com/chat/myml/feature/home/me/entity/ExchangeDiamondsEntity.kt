/*
 * Groups an explanation text with the list of diamond and integral exchange pairs.
 */
package com.chat.myml.feature.home.me.entity

data class ExchangeDiamondsEntity(
    val explain: String,
    val list: List<ExchangeDiamondsData>
)
