/*
 * Supplies Koin with a Kermit logger: a non-null tag argument is retagged through
 * LogHelpers.buildTag, otherwise the base logger is returned.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class KermitLoggerFactory(private val baseLogger: Logger) : (Scope, ParametersHolder) -> Logger {
    override fun invoke(scope: Scope, holder: ParametersHolder): Logger {
        val (tag: String?) = holder
        return tag?.let { baseLogger.withTag(LogHelpers.buildTag(tag)) } ?: baseLogger
    }
}
