/*
 * Models recognised deep links as a sealed hierarchy with None for no match, and each link's
 * companion is its DeeplinkMatcher, so callers check matches before calling parse.
 */
package com.cylara.identity.deeplink

import com.cylara.identity.ext.matchesDeeplink
import com.cylara.identity.mparticle.params.PageName
import io.ktor.http.Url

sealed class Deeplink {
    data class CreateNewPassword(val token: String, val code: String) : Deeplink() {
        companion object : DeeplinkMatcher {
            override fun matches(url: Url): Boolean =
                url.matchesDeeplink("create-new-password") &&
                    url.parameters.contains("token") &&
                    url.parameters.contains("code")

            /**
             * After matches returns true both parameters exist, so orEmpty only takes effect if
             * parse is called on its own.
             */
            override fun parse(url: Url): Deeplink =
                CreateNewPassword(
                    url.parameters["token"].orEmpty(),
                    url.parameters["code"].orEmpty(),
                )
        }
    }

    object None : Deeplink()

    val pageName: PageName?
        get() = if (this is CreateNewPassword) PageName.CREATE_NEW_PASSWORD else null
}
