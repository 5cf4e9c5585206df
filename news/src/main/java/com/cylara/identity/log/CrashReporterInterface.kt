/*
 * Crash reporter that takes exceptions as well as breadcrumb messages.
 */
package com.cylara.identity.log

interface CrashReporterInterface: GenericCrashReporterInterface {

    fun handleException(exception: Throwable)
}
