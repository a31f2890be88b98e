/*
 * Every field has a default, so HeaderProp() builds a record of zeros and empty strings.
 */
package com.chat.myml.feature.home.dynamic.entity

data class HeaderProp(
    val createtime: Int = 0,
    val id: Int = 0,
    val prop_image: String = "",
    val prop_name: String = "",
    val prop_price: String = "",
    val prop_thumbimage: String = "",
    val prop_type: Int = 0,
    val state: Int = 0
)
