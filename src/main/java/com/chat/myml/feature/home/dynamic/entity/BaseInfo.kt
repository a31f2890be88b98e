/*
 * Immutable profile record whose fields all have defaults, so it can be built empty; its text
 * fields may also hold null.
 */
package com.chat.myml.feature.home.dynamic.entity

data class BaseInfo(
    val unique_id: Int = 0,
    val gender: String? = "",
    val age: String? = "",
    val height: String? = "",
    val weight: String? = "",
    val education: String? = "",
    val city: String? = "",
    val work: String? = "",
    val constellation: String? = "",


)
