/*
 * A sealed set of profile-update failures, so a `when` over it can be exhaustive without an else
 * branch.
 */
package com.cylara.identity.navigation

import com.cylara.identity.network.responses.IdmServerError

sealed class UpdateProfileError {
    /**
     * The only case that carries data, the server's error type.
     */
    data class ServerError(val serverErrorType: IdmServerError) : UpdateProfileError()
    object NetworkError: UpdateProfileError()
    object InvalidAddress: UpdateProfileError()
    object InvalidBirthYear: UpdateProfileError()
    object InvalidGender: UpdateProfileError()
    object InvalidName: UpdateProfileError()
    object InvalidZipCode: UpdateProfileError()
    object InvalidStateProvince: UpdateProfileError()
    object InvalidPhoneNumber: UpdateProfileError()
    object ProfileNullError: UpdateProfileError()
    object UnknownError: UpdateProfileError()
}
