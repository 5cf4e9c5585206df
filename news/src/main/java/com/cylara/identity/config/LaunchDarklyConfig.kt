/*
 * Holds a primary key and a start wait in seconds, which defaults to 5.0.
 */
package com.cylara.identity.config

data class LaunchDarklyConfig(
    val primaryKey: String = "",
    val startWaitSeconds: Double = 5.0
)
