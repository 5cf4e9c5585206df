/*
 * Adds mobile config reading and writing to token and profile storage, with a separate config kept
 * for each identity environment.
 */
package com.cylara.identity.network

import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.config.IdentityMobileConfigData

interface IdmMobileStorage: IdmStorage {
    fun getConfig(environment: IdentityEnvironment): IdentityMobileConfigData?
    fun setConfig(environment: IdentityEnvironment, configData: IdentityMobileConfigData)
}
