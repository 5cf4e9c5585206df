/*
 * Turns an optional URL string into a Deeplink: a null string, a URL without hasDeepLink or a URL
 * that no entry matches gives None, and the first matcher in list order wins.
 */
package com.cylara.identity.deeplink

import com.cylara.identity.ext.hasDeepLink
import io.ktor.http.Url

internal object DeeplinkParser {
    private val ALL_DEEPLINKS: List<DeeplinkMatcher> = listOf(
        Deeplink.CreateNewPassword,
    )

    fun parse(url: String?): Deeplink {
        return url
            ?.let { Url(it) }
            ?.takeIf { it.hasDeepLink }
            ?.let { parsed ->
                ALL_DEEPLINKS.find { matcher -> matcher.matches(parsed) }
                    ?.parse(parsed)
            }
            ?: Deeplink.None
    }
}
