/*
 * Decides which third-party sign-in options are enabled and starts Apple, Facebook or Google
 * sign-in through the coordinator, whose per-provider result flows it passes through unchanged. It
 * keeps a coroutine scope and analytics dispatcher that exist only between
 * onAttachAlternativeAuthentication and onDetachAlternativeAuthentication. Each continueWith call
 * needs attach to have come first, or it throws IllegalArgumentException. Each request carries the
 * analytics event params, the VPPA checkbox value and the current opt-ins selection.
 */
package com.cylara.identity.viewmodels.base

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.ext.getCurrentUserOptInsSelection
import com.cylara.identity.ext.isAuthentication
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class DefaultAlternativeAuthenticationViewModel(
    val pageName: PageName,
    private val thirdPartyAuthCoordinator: ThirdPartyAuthCoordinator,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val optInsViewModel: OptInsViewModel?
) : AlternativeAuthenticationViewModel {

    /**
     * Lazy, so the flag is read from remote config once, on first access, and later config changes
     * are not seen. A page where isAuthentication() is true uses the sign-in flag; any other page
     * uses the registration flag.
     */
    override val isAppleAuthenticationEnabled: Boolean by lazy {
        if (pageName.isAuthentication()) remoteConfigDataSource.isAppleAuthenticationEnabled else remoteConfigDataSource.isAppleRegistrationEnabled
    }
    override val isFacebookAuthenticationEnabled: Boolean by lazy {
        if (pageName.isAuthentication()) remoteConfigDataSource.isFacebookAuthenticationEnabled else remoteConfigDataSource.isFacebookRegistrationEnabled
    }
    override val isGoogleAuthenticationEnabled: Boolean by lazy {
        if (pageName.isAuthentication()) remoteConfigDataSource.isGoogleAuthenticationEnabled else remoteConfigDataSource.isGoogleRegistrationEnabled
    }

    @Deprecated("Flag was removed from the backend and should not be used anymore")
    override val isEmailOnlyAuthenticationEnabled: Boolean by lazy {
        remoteConfigDataSource.isEmailOnlyAuthenticationEnabled
    }

    /**
     * Each read goes straight to the coordinator's flow; nothing is cached here.
     */
    override val googleState: Flow<State<ProfileModel, ThirdPartyAuthError>>
        get() = thirdPartyAuthCoordinator.googleState
    override val facebookState: Flow<State<ProfileModel, ThirdPartyAuthError>>
        get() = thirdPartyAuthCoordinator.facebookState
    override val appleState: Flow<State<ProfileModel, ThirdPartyAuthError>>
        get() = thirdPartyAuthCoordinator.appleState

    /**
     * The VPPA checkbox of the page's opt-ins (the re-opt-in page's), so a continueWith call after
     * it is checked sends the user's consent.
     */
    private val vppaReOptIn: Boolean get() = optInsViewModel?.isVPPAOptInChecked?.value == true

    /**
     * Non-null only between attach and detach; shared by all three continueWith methods.
     */
    private var coroutineScope: CoroutineScope? = null
    private var analyticsDispatcher: AnalyticsDispatcher? = null

    override fun onAttachAlternativeAuthentication(scope: CoroutineScope, analyticsDispatcher: AnalyticsDispatcher) {
        this.analyticsDispatcher = analyticsDispatcher
        // The SupervisorJob() added here has no parent, so cancelling the given scope does not
        // reach these launches; only onDetachAlternativeAuthentication cancels them. One failed
        // launch does not cancel the others.
        this.coroutineScope = scope + SupervisorJob()
    }

    override fun onDetachAlternativeAuthentication() {
        // Cancels any sign-in coroutine still running. Later continueWith calls throw until attach
        // is called again.
        coroutineScope?.cancel()
        coroutineScope = null
        analyticsDispatcher = null
    }

    override fun continueWithApple(idToken: String, email: String?) {
        // The scope check runs at call time. Event params, the VPPA value and the opt-ins are read
        // inside the coroutine, when it runs.
        requireCoroutineScope().launch {
            thirdPartyAuthCoordinator.continueWithApple(
                idToken = idToken,
                email = email,
                eventParams = requireEventParams(),
                vppaOptIn = vppaReOptIn,
                optIns = optInsViewModel?.getCurrentUserOptInsSelection() ?: emptyList()
            )
        }
    }

    override fun continueWithFacebook(idToken: String, email: String?) {
        requireCoroutineScope().launch {
            thirdPartyAuthCoordinator.continueWithFacebook(
                idToken = idToken,
                email = email,
                eventParams = requireEventParams(),
                vppaOptIn = vppaReOptIn,
                optIns = optInsViewModel?.getCurrentUserOptInsSelection() ?: emptyList()
            )
        }
    }

    override fun continueWithGoogle(idToken: String, email: String?) {
        requireCoroutineScope().launch {
            thirdPartyAuthCoordinator.continueWithGoogle(
                googleClientType = IdentityMobileConfig.data.authentication.google.clientType,
                idToken = idToken,
                email = email,
                eventParams = requireEventParams(),
                vppaOptIn = vppaReOptIn,
                optIns = optInsViewModel?.getCurrentUserOptInsSelection() ?: emptyList()
            )
        }
    }

    private fun requireCoroutineScope(): CoroutineScope =
        requireNotNull(coroutineScope) { "You need to call `.onAttachAlternativeAuthentication()` first" }

    /**
     * Also fails when a dispatcher is attached but its eventParams is null.
     */
    private fun requireEventParams(): EventParams =
        requireNotNull(analyticsDispatcher?.eventParams) {
            "You need to call `.onAttachAlternativeAuthentication()` first"
        }
}
