/*
 * Holds one response's invited users, one MyIninviteMemberData per user.
 */
package com.chat.myml.feature.home.me.entity

data class MyIninviteMemberEntity(
    val `data`: List<MyIninviteMemberData>
)
