/*
 * Wraps one mutable pay_info string, which is the entity's only content.
 */
package com.chat.myml.feature.home.me.entity

data class ExpendEntity(
    var pay_info: String
)
