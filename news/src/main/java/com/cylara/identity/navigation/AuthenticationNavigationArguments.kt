/*
 * Bundles the inputs used to choose the next authentication page. The defaults allow the
 * shipping-address and complete-profile steps and assume no missing opt-ins.
 */
package com.cylara.identity.navigation

import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType

internal data class AuthenticationNavigationArguments(
    val pageName: PageName,
    val authFlow: AuthenticationFlow,
    val signInType: SignInType = SignInType.UNKNOWN,
    val shouldOpenAddShippingAddress: Boolean = true,
    val shouldOpenCompleteProfile: Boolean = true,
    val missingRequiredOptIns: Boolean = false
) {
    companion object {
        /**
         * Uses flow NONE and leaves every other field at its default.
         */
        fun empty(pageName: PageName): AuthenticationNavigationArguments {
            return AuthenticationNavigationArguments(pageName, AuthenticationFlow.NONE)
        }
    }
}
