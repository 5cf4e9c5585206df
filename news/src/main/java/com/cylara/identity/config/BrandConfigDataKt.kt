/*
 * Builds a localized support URL from LinksConfig; JvmName fixes the Java-facing class name.
 */
@file:JvmName("BrandConfigDataKt")

package com.cylara.identity.config

import com.cylara.identity.IdentityCommonConfig
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

val LinksConfig.contactSupportWithLanguage: String
    get() {
        // Any language code other than es falls back to en-us.
        val lang = if (IdentityCommonConfig.languageCode == "es") "es" else "en-us"
        val url = URLBuilder(this.contactSupport).appendPathSegments(lang).build()
        return url.toString()
    }
