/*
 * Turns Google, Facebook and Apple identity tokens into registration or sign-in calls on the
 * session repository and reports sign-in progress to the UI. Each provider has its own hot state
 * stream. Sign-in requests go through thirdPartySignIn, which picks that stream and hands loading,
 * success and error callbacks to the inherited loginAny. Registration requests go through the
 * inherited registerAny and do not touch these streams.
 */
package com.cylara.identity.coordinators.auth

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.network.responses.Session
import com.cylara.identity.repository.SessionRepository
import com.cylara.identity.state.State
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The repository is kept for building request lambdas, while the authentication coordinator and
 * logger are only passed on to the AuthCoordinator base class.
 */
class ThirdPartyAuthCoordinator(
    private val sessionRepository: SessionRepository,
    authCoordinator: UserAuthenticationCoordinator,
    logger: Logger
) : AuthCoordinator(authCoordinator, logger) {

    /**
     * One slot of extra buffer with DROP_OLDEST makes tryEmit succeed without suspending. A slow
     * collector sees only the newest pending state. With no replay, a collector that subscribes
     * after an emission does not receive it.
     */
    private val _googleState =
        MutableSharedFlow<State<ProfileModel, ThirdPartyAuthError>>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val _facebookState =
        MutableSharedFlow<State<ProfileModel, ThirdPartyAuthError>>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val _appleState =
        MutableSharedFlow<State<ProfileModel, ThirdPartyAuthError>>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Only read-only views are exposed, so states can be emitted only from inside this class.
     */
    val googleState: Flow<State<ProfileModel, ThirdPartyAuthError>> = _googleState.asSharedFlow()

    val facebookState: Flow<State<ProfileModel, ThirdPartyAuthError>> = _facebookState.asSharedFlow()

    val appleState: Flow<State<ProfileModel, ThirdPartyAuthError>> = _appleState.asSharedFlow()

    suspend fun registerGoogle(
        googleClientType: String,
        eventParams: EventParams,
        idToken: String,
        registrationData: FirstPartyRegistrationData,
        vppaOptIn: Boolean = false,
        smsConsent: Boolean = false,
        optIns: List<String>
    ) {
        // The repository call is wrapped in a lambda so it runs only when registerAny invokes it.
        // How its result is reported is up to registerAny.
        registerAny(
            block = {
                sessionRepository.registerWithGoogle(
                    googleClientType,
                    idToken,
                    eventParams,
                    vppaOptIn,
                    smsConsent,
                    registrationData,
                    optIns
                )
            }
        )
    }

    suspend fun registerFacebook(
        eventParams: EventParams,
        idToken: String,
        registrationData: FirstPartyRegistrationData,
        vppaOptIn: Boolean = false,
        smsConsent: Boolean = false,
        optIns: List<String>
    ) {
        registerAny(
            block = {
                sessionRepository.registerWithFacebook(
                    idToken,
                    eventParams,
                    vppaOptIn,
                    smsConsent,
                    registrationData,
                    optIns
                )
            }
        )
    }

    /**
     * Unlike Google and Facebook registration, Apple registration carries a nullable email, which
     * is forwarded unchanged.
     */
    suspend fun registerApple(
        eventParams: EventParams,
        idToken: String,
        email: String?,
        registrationData: FirstPartyRegistrationData,
        vppaOptIn: Boolean = false,
        smsConsent: Boolean = false,
        optIns: List<String>
    ) {
        registerAny(
            block = {
                sessionRepository.registerWithApple(
                    idToken,
                    email,
                    eventParams,
                    vppaOptIn,
                    smsConsent,
                    registrationData,
                    optIns
                )
            }
        )
    }

    suspend fun continueWithGoogle(
        googleClientType: String,
        idToken: String,
        email: String?,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ) {
        // A null email stays null rather than becoming an Email. The error handler relies on this
        // to choose the generic error branch.
        thirdPartySignIn(
            signInType = SignInType.GOOGLE,
            idToken = idToken,
            email = email?.let(::Email),
            block = {
                sessionRepository.getSessionWithGoogle(
                    googleClientType,
                    idToken,
                    eventParams,
                    vppaOptIn,
                    optIns
                )
            }
        )
    }

    /**
     * Facebook has no client-type argument, so only the token, event params, VPPA flag and opt-ins
     * reach the repository.
     */
    suspend fun continueWithFacebook(
        idToken: String,
        email: String?,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ) {
        thirdPartySignIn(
            signInType = SignInType.FACEBOOK,
            idToken = idToken,
            email = email?.let(::Email),
            block = { sessionRepository.getSessionWithFacebook(idToken, eventParams, vppaOptIn, optIns) }
        )
    }

    suspend fun continueWithApple(
        idToken: String,
        email: String?,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ) {
        thirdPartySignIn(
            signInType = SignInType.APPLE,
            idToken = idToken,
            email = email?.let(::Email),
            block = { sessionRepository.getSessionWithApple(idToken, eventParams, vppaOptIn, optIns) }
        )
    }

    private suspend fun thirdPartySignIn(
        signInType: SignInType,
        idToken: String,
        email: Email?,
        block: suspend () -> NetworkResult<IdmServerOk<Session>, IdmServerError>
    ) {
        // Routes all states of this sign-in to the provider's own stream, so Google results never
        // reach Facebook or Apple collectors.
        val flow = when (signInType) {
            SignInType.GOOGLE -> _googleState
            SignInType.FACEBOOK -> _facebookState
            // Any other SignInType value returns here without calling the block or emitting
            // anything, so that caller's flows stay silent.
            SignInType.APPLE -> _appleState
            else -> return
        }
        // The Boolean results of tryEmit are discarded. Given the buffer settings, these emissions
        // do not suspend and are not rejected.
        loginAny(
            block = block,
            loadingHandler = { flow.tryEmit(State.Loading) },
            successHandler = { flow.tryEmit(State.Success(it)) },
            errorHandler = { idmServerErrorType, isServerError ->
                val emailString = email?.value
                val errorState = if (isServerError) {
                    // Only server errors are mapped to specific types. The specific types keep the
                    // token and email so the caller can retry or continue registration.
                    when {
                        // ProfileNotFound becomes a specific error only when an email is known.
                        // For example, an Apple sign-in with a null email that gets
                        // ProfileNotFound falls through to ServerError(ProfileNotFound).
                        idmServerErrorType == IdmServerErrorType.ProfileNotFound && emailString != null ->
                            State.Error(
                                ThirdPartyAuthError.ProfileNotFound(
                                    idToken,
                                    emailString,
                                    idmServerErrorType
                                )
                            )

                        // VPPAExpired follows the same rule and needs a non-null email to become
                        // its own error type.
                        idmServerErrorType == IdmServerErrorType.VPPAExpired && emailString != null ->
                            State.Error(
                                ThirdPartyAuthError.VPPAExpired(
                                    idToken,
                                    emailString,
                                    idmServerErrorType
                                )
                            )

                        else ->
                            State.Error(
                                ThirdPartyAuthError.ServerError(
                                    idmServerErrorType
                                )
                            )
                    }
                } else {
                    // When the failure is not a server error, the server error type is dropped and
                    // a ServerError with no arguments is emitted.
                    State.Error(ThirdPartyAuthError.ServerError())
                }
                flow.tryEmit(errorState)
            }
        )
    }
}
