package com.cylara.identity.viewmodels.base

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * This interface includes desired methods and fields for alternative authentication - either Facebook, Apple or Google.
 */
interface AlternativeAuthenticationViewModel {

    /**
     * Current Apple sign-in state.
     */
    val appleState:
        Flow<State<ProfileModel, ThirdPartyAuthError>>

    /**
     * Current Facebook sign-in state.
     */
    val facebookState:
        Flow<State<ProfileModel, ThirdPartyAuthError>>

    /**
     * Current Google sign-in state.
     */
    val googleState:
        Flow<State<ProfileModel, ThirdPartyAuthError>>

    /**
     * Flag that indicates whether third-party apple sign-in is enabled or not.
     */
    val isAppleAuthenticationEnabled: Boolean

    /**
     * Flag that indicates if third-party facebook sign-in is enabled or not.
     */
    val isFacebookAuthenticationEnabled: Boolean

    /**
     * Flag that indicates if third-party google sign-in is enabled or not.
     */
    val isGoogleAuthenticationEnabled: Boolean

    /**
     * Flag that indicates if email-only authentication is enabled or not.
     */
    @Deprecated("Flag was removed from the backend and should not be used anymore")
    val isEmailOnlyAuthenticationEnabled: Boolean

    /**
     * Send 'Continue With Apple' request
     *
     * @param idToken identity token from Apple
     * @param [email] user email from apple
     */
    fun continueWithApple(idToken: String, email: String? = null)

    /**
     * Send 'Continue With Facebook' request
     *
     * @param idToken identity token from Facebook
     * @param [email] user email from Facebook
     */
    fun continueWithFacebook(idToken: String, email: String? = null)

    /**
     * Send 'Continue With Google' request
     *
     * @param idToken identity token from Google
     * @param [email] user email from Google
     */
    fun continueWithGoogle(idToken: String, email: String? = null)

    /**
     * This method should be invoked during 'onResume()' with the same scope and analytics dispatcher that passed
     * to [SimpleEventDispatcherViewModel.onAttach].
     *
     * Internally it will be used for alternative authentication analytics events.
     */
    fun onAttachAlternativeAuthentication(
        scope: CoroutineScope,
        analyticsDispatcher: AnalyticsDispatcher
    )

    /**
     * This method should be invoked during 'onPause()'.
     */
    fun onDetachAlternativeAuthentication()
}
