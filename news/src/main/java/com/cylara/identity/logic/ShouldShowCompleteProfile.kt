/*
 * Contract deciding whether the complete-profile step appears, from missing opt-ins and the
 * authentication flow.
 */
package com.cylara.identity.logic

import com.cylara.identity.model.AuthenticationFlow

fun interface ShouldShowCompleteProfile {
    operator fun invoke(
        missingRequiredOptIns: Boolean,
        authenticationFlow: AuthenticationFlow
    ): Boolean
}
