/*
 * Data class that wraps a single non-null bizData String.
 */
package com.chat.myml.feature.home.me.entity

data class PayData(
    val bizData: String
)
