/*
 * Serializable row pairing text with an icon; both default to empty values.
 */
package com.cylara.identity.configuration.models

import kotlinx.serialization.Serializable

@Serializable
data class ValuePropsConfigRow(val text : String = "", val icon : ConfigImage = ConfigImage("")) {
    /**
     * Creates a fresh ConfigImage rather than reusing the other row's icon object.
     */
    constructor(other : ValuePropsConfigRow) :
            this(other.text, ConfigImage(other.icon))
}
