/*
 * Android crash log writer that forwards throwables to the reporter's handleException. By default
 * it logs Info and above and reports throwables at Warn and above, using DefaultFormatter.
 */
package com.cylara.identity.log

import co.touchlab.kermit.DefaultFormatter
import co.touchlab.kermit.MessageStringFormatter
import co.touchlab.kermit.Severity

class GenericCrashLogWriterAndroid(private val platformInterface: CrashReporterInterface?,
                                   minSeverity: Severity = Severity.Info,
                                   minCrashSeverity: Severity? = Severity.Warn,
                                   messageStringFormatter: MessageStringFormatter = DefaultFormatter
) : GenericCrashLogWriter(platformInterface,minSeverity,minCrashSeverity,messageStringFormatter) {

    /**
     * Does nothing when no reporter is given.
     */
    override fun handleThrowable(throwable: Throwable) {
        platformInterface?.handleException(throwable)
    }
}
