/*
 * Receives formatted log lines as breadcrumbs for a crash reporter.
 */
package com.cylara.identity.log

interface GenericCrashReporterInterface {

    fun logBreadCrumb(breadCrumb: String)
}
