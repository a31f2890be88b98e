package com.chat.myml.feature.home.me.entity

/**
 * One level: its name and the energy needed to reach it.
 */
data class Levelinfo(
    val level: Int,
    val name: String,
    val min_needexp: Long
)
