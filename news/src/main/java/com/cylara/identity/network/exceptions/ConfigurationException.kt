/*
 * Signals a missing or invalid client setting, such as a blank brand.
 */
package com.cylara.identity.network.exceptions

class ConfigurationException(message: String?) :
    BaseIdentityException(message)
