package com.cylara.identity.deeplink

import io.ktor.http.Url

/**
 * Recognises one kind of deep link and reads it from the url.
 */
internal interface DeeplinkMatcher {
    /**
     * Decides whether parse should be used for this url.
     */
    fun matches(url: Url): Boolean
    fun parse(url: Url): Deeplink
}
