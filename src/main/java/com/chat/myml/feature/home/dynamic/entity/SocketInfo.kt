/*
 * Holds a socket URL and port as nullable strings, both defaulting to empty.
 */
package com.chat.myml.feature.home.dynamic.entity

data class SocketInfo(
    val socket_url: String? = "",
    val socket_port: String? = "",
)
