/*
 * Gives the current instant from the system clock through kotlinx-datetime.
 */
package com.cylara.identity.datetime

import kotlinx.datetime.Instant

object Clock {
    fun now(): Instant = kotlinx.datetime.Clock.System.now()
}
