package com.chat.myml.entity

/**
 * is_follow is 1 when the current user follows the other one.
 */
data class UserFollowStatusEntity(
    val is_follow: Int
)
