/*
 * Turns an email validation result and registration details into one success-or-error outcome for
 * email-only profile creation. Only a validated email reaches the repository. Any other state
 * fails at once without a network call, and network failures are logged and wrapped into the error
 * type.
 */
package com.cylara.identity.coordinators.emailonly

import co.touchlab.kermit.Logger

import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.state.State
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlyError

class CreateProfileEmailOnlyCoordinator(
    private val repository: EmailOnlyFlowRepository,
    private val logger: Logger,
) : BaseCreateProfileEmailOnlyCoordinator {
    override suspend fun register(
        eventParams: EventParams,
        email: String,
        validationState: EmailValidationState,
        registrationData: FirstPartyRegistrationData,
        optIns: List<String>,
    ): State<Unit, CreateProfileEmailOnlyError> {
        // The Error branch must stay before the !is IsEmail branch. An Error state also matches
        // !is IsEmail, so swapping them would drop its server detail and report a plain
        // RegistrationFailed.
        when (validationState) {
            is EmailValidationState.Error -> {
                return State.Error(
                    CreateProfileEmailOnlyError.ServerError(validationState.toIdmServerError()),
                )
            }

            !is EmailValidationState.IsEmail -> {
                return State.Error(
                    CreateProfileEmailOnlyError.RegistrationFailed
                )
            }

            is EmailValidationState.IsEmail -> {
                // This is the one network call in this method, and it runs only after the email
                // passed validation.
                val response = repository.registerEmailOnly(eventParams, email, registrationData, optIns)

                return when (response) {
                    is NetworkResult.Success -> {
                        State.Success(Unit)
                    }

                    is NetworkResult.Error -> {
                        logger.e { "Server Error: ${response.error.description}" }
                        logger.e { response.error.message }
                        State.Error(CreateProfileEmailOnlyError.ServerError(response.error))
                    }

                    else -> {
                        // Any result other than Success or Error is logged and reported as
                        // RegistrationFailed, without server detail.
                        logger.e { "Unknown Error: $response" }
                        State.Error(CreateProfileEmailOnlyError.RegistrationFailed)
                    }
                }
            }
        }
    }
}
