/*
 * Wraps one Userinfo record as the single userinfo field of the login result.
 */
package com.chat.myml.feature.login.entity

data class LoginEntity(
    val userinfo: Userinfo
)
