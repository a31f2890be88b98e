/*
 * Holds one response's list of pairs, one CPListData per pair.
 */
package com.chat.myml.feature.home.index.entity

data class CPListEntity(
    val `data`: List<CPListData>
)
