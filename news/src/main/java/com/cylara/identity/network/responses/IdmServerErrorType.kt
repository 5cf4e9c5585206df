/*
 * Models the kinds of error an IDM server response can map to, as a sealed hierarchy so that a
 * when over it can be exhaustive. Each subtype passes its name from IdmServerErrorTypeNames to the
 * shared constructor property and exposes it again as its own public typeName. Most subtypes are
 * singleton objects. AuthenticationFailedOneTimeCode and InvalidEmail are data classes that also
 * carry data from the response. idmServerErrorTypeFromDescription builds these values from a
 * server description.
 */
package com.cylara.identity.network.responses

/**
 * The property is protected, so outside code reads the name only through each subtype's typeName
 * copy.
 */
sealed class IdmServerErrorType(protected val typeNameFromConstructor: String) {

    object UserExists : IdmServerErrorType(IdmServerErrorTypeNames.userExists) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object EmailExistsDifferentIDMAccount : IdmServerErrorType(IdmServerErrorTypeNames.emailExistsDifferentIDMAccount) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object ProfileNotFound : IdmServerErrorType(IdmServerErrorTypeNames.profileNotFound) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object LoginEmailOnlyProfileNotFound : IdmServerErrorType(IdmServerErrorTypeNames.loginEmailOnlyProfileNotFound) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object PasswordInvalid : IdmServerErrorType(IdmServerErrorTypeNames.passwordInvalid) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object AuthenticationFailed : IdmServerErrorType(IdmServerErrorTypeNames.authenticationFailed) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object PasskeyAuthenticationFailed : IdmServerErrorType(IdmServerErrorTypeNames.passkeyAuthenticationFailed) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    /**
     * This is a data class rather than an object, so two instances are equal only when their
     * authId values match.
     */
    data class AuthenticationFailedOneTimeCode(
        @property:OmitFromCoverage
        val authId: String
    ) : IdmServerErrorType(IdmServerErrorTypeNames.authenticationFailedOneTimeCode) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object OneTimeCodeInvalidAuthContext : IdmServerErrorType(IdmServerErrorTypeNames.oneTimeCodeInvalidAuthContext) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object AuthenticationFailedLockWarning : IdmServerErrorType(IdmServerErrorTypeNames.authenticationFailedLockWarning) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object AuthenticationFailedLocked : IdmServerErrorType(IdmServerErrorTypeNames.authenticationFailedLocked) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    /**
     * The status defaults to null, and idmServerErrorTypeFromDescription builds this type with no
     * argument, so values from that path carry null.
     */
    data class InvalidEmail(
        @property:OmitFromCoverage
        val zeroBounceStatus: String? = null
    ) : IdmServerErrorType(IdmServerErrorTypeNames.invalidEmail) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object Unauthorized : IdmServerErrorType(IdmServerErrorTypeNames.unauthorized) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    object VPPAExpired : IdmServerErrorType(IdmServerErrorTypeNames.vppaExpired) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }

    /**
     * This is the fallback returned when a description matches none of the known message
     * fragments.
     */
    object Other : IdmServerErrorType(IdmServerErrorTypeNames.other) {

        @OmitFromCoverage
        val typeName: String = typeNameFromConstructor
    }
}
