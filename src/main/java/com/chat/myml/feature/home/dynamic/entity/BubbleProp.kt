/*
 * Immutable record whose fields all default to zero or an empty string; none of them accepts null.
 */
package com.chat.myml.feature.home.dynamic.entity

data class BubbleProp(
    val createtime: Int = 0,
    val id: Int = 0,
    val prop_image: String = "",
    val prop_name: String = "",
    val prop_price: String = "",
    val prop_thumbimage: String = "",
    val prop_type: Int = 0,
    val state: Int = 0,
)
