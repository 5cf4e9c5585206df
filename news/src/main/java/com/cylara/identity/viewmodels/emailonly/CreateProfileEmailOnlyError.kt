/*
 * Lists the two failure outcomes of email-only profile creation: a wrapped server error or a bare
 * registration failure.
 */
package com.cylara.identity.viewmodels.emailonly

import com.cylara.identity.network.responses.IdmServerError

sealed class CreateProfileEmailOnlyError {
    data class ServerError(val idmServerError: IdmServerError) : CreateProfileEmailOnlyError()
    object RegistrationFailed : CreateProfileEmailOnlyError()
}
