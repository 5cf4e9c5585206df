/*
 * Reads the Facebook conversion flag from remote config once. On every read, it builds the
 * add-password URL from the common config base, with a fixed flow value and the current language
 * code added as query parameters.
 */
package com.cylara.identity.viewmodels.base

import com.cylara.identity.IdentityCommonConfig
import com.cylara.identity.configuration.RemoteConfigDataSource
import io.ktor.http.URLBuilder

class DefaultFacebookConversionViewModel(remoteConfigDataSource: RemoteConfigDataSource) :
    FacebookConversionViewModel {

    override val isFacebookConversionEnabled: Boolean by lazy {
        remoteConfigDataSource.isFacebookConversionEnabled
    }

    override val addPasswordUrl: String
        get() {
            val url = URLBuilder(IdentityCommonConfig.addPasswordUrl)
            // set replaces any value the base URL already has for the same name, so neither
            // parameter is duplicated.
            url.parameters.set("flow", "fbdeprecation")
            url.parameters.set("lang", IdentityCommonConfig.languageCode)
            return url.buildString()
        }
}
