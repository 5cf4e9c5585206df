/*
 * Deletes the signed-in user's profile through the repository and signs the user out through the
 * email auth coordinator only when deletion succeeds, returning the outcome as a State with no
 * payload.
 */
package com.cylara.identity.coordinators

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.asState
import com.cylara.identity.state.State

class DeletionCoordinator(
    private val idmRepository: IdmRepository,
    private val sharedSettingsHelper: SharedSettingsHelper,
    private val authCoordinator: EmailAuthCoordinator
) {

    suspend fun deleteProfileAndLogout(
        eventParams: SignOutEventParams
    ): State<Unit, IdmError> {
        val currentToken: String? = sharedSettingsHelper.token
        // With no stored token the repository is never called and the caller gets NotSignedIn.
        if (currentToken == null) {
            return State.Error(IdmError.NotSignedIn)
        }
        return idmRepository
            .deleteProfile()
            .asState()
            .let { state ->
                // The repository reports success as a Boolean; callers only need Unit
                when (state) {
                    State.Idle -> State.Idle
                    State.Loading -> State.Loading
                    is State.Error -> state
                    is State.Success -> State.Success(Unit)
                }
            }
            .also {
                // Logout runs only after a successful deletion, so an error or idle result leaves
                // the session as it was.
                if (it is State.Success) {
                    authCoordinator.logout(eventParams)
                }
            }
    }
}
