/*
 * Serializable image reference holding a source string, with a constructor that copies another
 * instance.
 */
package com.cylara.identity.configuration.models

import kotlinx.serialization.Serializable

@Serializable
data class ConfigImage(val src : String) {
    constructor(other : ConfigImage) : this(other.src)
}
