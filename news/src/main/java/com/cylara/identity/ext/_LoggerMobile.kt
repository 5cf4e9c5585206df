/*
 * Builds the SDK logger: it first sets the global Logger companion to the same tag and writers,
 * then returns a new instance that logs a startup warning.
 */
package com.cylara.identity.ext

import co.touchlab.kermit.Logger
import co.touchlab.kermit.StaticConfig
import co.touchlab.kermit.platformLogWriter
import com.cylara.identity.LogHelpers
import com.cylara.identity.log.GenericCrashLogWriter
import com.cylara.identity.log.customPlatformLogWriter

/** Convenience function */
internal fun Logger.Companion.newInstance(
    crashLogWriter: GenericCrashLogWriter,
): Logger {
    // listOfNotNull drops whichever of the three writers is null.
    val logWriters = listOfNotNull(customPlatformLogWriter, platformLogWriter(), crashLogWriter)
    setTag(LogHelpers.baseTag)
    setLogWriters(logWriters)
    return Logger(config = StaticConfig(logWriterList = logWriters), tag = LogHelpers.baseTag).also {
        // Make sure to write at least one message at "warn" level.
        it.w { "Starting Identity SDK" }
    }
}
