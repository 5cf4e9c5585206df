/*
 * Supplies no platform log writer, because the getter always returns null.
 */
package com.cylara.identity.log

import co.touchlab.kermit.LogWriter

val customPlatformLogWriter: LogWriter?
    get() = null
