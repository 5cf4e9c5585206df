/*
 * Declares the contract for creating a profile from an email address alone. It is one suspend call
 * that takes an earlier email validation result and returns either Unit or a typed creation error.
 */
package com.cylara.identity.coordinators.emailonly

import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.state.State
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlyError

interface BaseCreateProfileEmailOnlyCoordinator {
    suspend fun register(
        eventParams: EventParams,
        email: String,
        validationState: EmailValidationState,
        registrationData: FirstPartyRegistrationData,
        optIns: List<String>,
    ): State<Unit, CreateProfileEmailOnlyError>
}
