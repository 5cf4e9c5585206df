/*
 * Contract for a synchronous local email format check and a suspending full check that can return
 * a richer result.
 */
package com.cylara.identity.validator

interface EmailValidator {

    fun validateEmailLocally(email: String): EmailValidationState
    suspend fun validateEmail(email: String): EmailValidationResult
}
