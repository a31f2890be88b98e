package com.chat.myml.feature.home.me.entity

/**
 * The user's current level band, min_needexp to max_needexp. The two exp values are decimals
 * held as Strings.
 */
data class UserLevel(
    val level: Int,
    val min_needexp: Long,
    val max_needexp: Long,
    val wealth_exp: String,
    val charm_exp: String
)
