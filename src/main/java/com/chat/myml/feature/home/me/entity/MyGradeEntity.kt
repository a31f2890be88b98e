package com.chat.myml.feature.home.me.entity

/**
 * The level table (levelinfo, indexed by level) and the user's place in it.
 */
data class MyGradeEntity(
    val descripe: String,
    val levelinfo: List<Levelinfo>,
    val userlevel: UserLevel
)
