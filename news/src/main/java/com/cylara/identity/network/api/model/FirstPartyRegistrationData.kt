/*
 * Holds optional first-party registration details, with every field defaulting to null.
 */
package com.cylara.identity.network.api.model

import com.cylara.identity.model.Gender

data class FirstPartyRegistrationData(
    val firstName: String? = null,
    val lastName: String? = null,
    val telephoneNumber: String? = null,

    val gender: Gender? = null,
    val yearOfBirth: Int? = null,

    val zipCode: String? = null,
    val state: String? = null,
) {
    companion object {
        /**
         * A shared instance whose fields are all null.
         */
        val empty = FirstPartyRegistrationData()
    }
}
