/*
 * Extends one-time-code requesting with an observable email validation state and a local check
 * that updates it.
 */
package com.cylara.identity.coordinators.emailonly

import com.cylara.identity.validator.EmailValidationState

import kotlinx.coroutines.flow.StateFlow

interface BaseLoginEmailOnlyCoordinator : RequestOTPCoordinator {
    val emailState: StateFlow<EmailValidationState>

    fun locallyValidateEmail(email: String)
}
