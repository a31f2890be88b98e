/*
 * Pairs a report type name with a mutable selection flag that starts false and can be toggled.
 */
package com.chat.myml.feature.home.dynamic.entity

data class ReportTypeEntity(
    val name: String,
    var isSelected: Boolean = false
)
