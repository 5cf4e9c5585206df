package com.cylara.identity.navigation

import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.SignInType

/**
 * Defines functions to help customers navigate state within Identity flows.
 */
interface NavigationHelper {
    /**
     * Indicates whether we are in one of the "Create Profile" or "Login" flows requiring
     * validation of all required opt_ins.
     * WARNING: IMPORTANT!! This value will return true whenever required fields are missing,
     * whether or not one of these flows is actually launching Complete Profile.
     */
    val shouldShowCompleteProfileForRequiredFields: Boolean

    /**
     * Whether we should show Complete Profile based on the [AuthenticationFlow] and retrieved
     * missing fields
     */
    fun shouldShowCompleteProfile(
        missingRequiredOptIns: Boolean,
        authFlow: AuthenticationFlow
    ): Boolean

    /**
     * Whether we should show Success Screen based on the [AuthenticationFlow]
     */
    fun shouldShowSuccessScreen(authFlow: AuthenticationFlow): Boolean

    /**
     * Whether we should show Add Shipping Address based on the [AuthenticationFlow]
     */
    fun shouldShowAddShippingAddress(authFlow: AuthenticationFlow): Boolean

    /**
     * Whether we should show Create Passkey Screen based on the [AuthenticationFlow]
     */
    fun shouldShowCreatePasskey(authFlow: AuthenticationFlow, signInType: SignInType, shouldPromptForPasskey: Boolean): Boolean
}
