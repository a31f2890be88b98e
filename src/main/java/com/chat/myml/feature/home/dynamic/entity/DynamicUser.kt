/*
 * Immutable user record; equality and copy come from all five fields.
 */
package com.chat.myml.feature.home.dynamic.entity

data class DynamicUser(
    val avatar: String,
    val gender: Int,
    val id: Int,
    val nickname: String,
    val url: String
)
