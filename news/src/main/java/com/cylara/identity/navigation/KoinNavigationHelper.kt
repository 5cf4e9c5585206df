/*
 * Answers Identity navigation questions by passing each NavigationHelper call to a logic object
 * supplied by Koin, returning its Boolean unchanged. Every member only forwards its arguments, so
 * the decision rules live in the injected callables. The fields use Koin's lazy `by inject()`, so
 * each dependency is resolved on first use, and the Koin setup behind IdentityKoinComponent must
 * be running before any member is read.
 */
package com.cylara.identity.navigation

import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.logic.ShouldForceCompleteProfile
import com.cylara.identity.logic.ShouldShowAddShippingAddress
import com.cylara.identity.logic.ShouldShowCompleteProfile
import com.cylara.identity.logic.ShouldShowCreatePasskeyScreen
import com.cylara.identity.logic.ShouldShowSuccessScreen
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.SignInType
import org.koin.core.component.inject

/**
 * A singleton object, so once a field is resolved every caller shares that same logic instance.
 */
internal object KoinNavigationHelper : IdentityKoinComponent, NavigationHelper {
    private val shouldShowCompleteProfileLogic: ShouldShowCompleteProfile by inject()
    private val shouldShowAddShippingAddressLogic: ShouldShowAddShippingAddress by inject()
    private val shouldForceCompleteProfile: ShouldForceCompleteProfile by inject()
    private val shouldShowSuccessScreenLogic: ShouldShowSuccessScreen by inject()
    private val shouldShowCreatePasskeyScreenLogic: ShouldShowCreatePasskeyScreen by inject()

    /**
     * A getter rather than a stored value, so the check runs again on every read instead of being
     * cached.
     */
    override val shouldShowCompleteProfileForRequiredFields get() = shouldForceCompleteProfile()

    override fun shouldShowCompleteProfile(
        missingRequiredOptIns: Boolean,
        authFlow: AuthenticationFlow
    ): Boolean = shouldShowCompleteProfileLogic(missingRequiredOptIns, authFlow)

    override fun shouldShowSuccessScreen(authFlow: AuthenticationFlow): Boolean =
        shouldShowSuccessScreenLogic(authFlow)

    override fun shouldShowAddShippingAddress(authFlow: AuthenticationFlow): Boolean =
        shouldShowAddShippingAddressLogic(authFlow)

    override fun shouldShowCreatePasskey(
        authFlow: AuthenticationFlow,
        signInType: SignInType,
        shouldPromptForPasskey: Boolean
    ): Boolean = shouldShowCreatePasskeyScreenLogic(authFlow, signInType, shouldPromptForPasskey)
}
