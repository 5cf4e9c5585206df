/*
 * Formats a string, turning the JDK's missing-argument error into this package's exception.
 */
package com.cylara.identity.text

internal fun String.format(vararg args: Any): String {
    return try {
        String.format(this, *args)
    } catch (e: java.util.MissingFormatArgumentException) {
        throw MissingFormatArgumentException(e.formatSpecifier)
    }
}
