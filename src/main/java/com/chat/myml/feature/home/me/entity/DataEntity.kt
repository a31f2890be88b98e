/*
 * Holds seven mutable string fields for a signed request; package is escaped because it is a
 * Kotlin keyword.
 */
package com.chat.myml.feature.home.me.entity

data class DataEntity(
    var appid: String,
    var noncestr: String,
    var `package`: String,
    var partnerid: String,
    var prepayid: String,
    var sign: String,
    var timestamp: String
)
