/*
 * Kermit log writer that sends every loggable message, formatted, to a crash reporter as a
 * breadcrumb. It hands attached throwables at or above the crash threshold to the subclass's
 * handleThrowable. A null minCrashSeverity turns off throwable handling, and a null reporter drops
 * breadcrumbs.
 */
package com.cylara.identity.log

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Message
import co.touchlab.kermit.MessageStringFormatter
import co.touchlab.kermit.Severity
import co.touchlab.kermit.Tag

abstract class GenericCrashLogWriter(private val platformInterface: GenericCrashReporterInterface?, private val minSeverity: Severity, private val minCrashSeverity: Severity?, private val messageStringFormatter: MessageStringFormatter) : LogWriter() {

    /**
     * Rejects a crash threshold below the logging threshold by throwing IllegalArgumentException
     * at construction.
     */
    init {
        if (minCrashSeverity != null) {
            require(minSeverity <= minCrashSeverity) {
                "minSeverity ($minSeverity) cannot be greater than minCrashSeverity ($minCrashSeverity)"
            }
        }
    }

    override fun isLoggable(tag: String, severity: Severity): Boolean {
        return severity >= minSeverity
    }

    override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
        platformInterface?.logBreadCrumb(messageStringFormatter.formatMessage(severity, Tag(tag), Message(message)))
        if (throwable != null && minCrashSeverity != null && severity >= minCrashSeverity) {
            handleThrowable(throwable)
        }
    }

    abstract  fun handleThrowable(throwable: Throwable)
}
