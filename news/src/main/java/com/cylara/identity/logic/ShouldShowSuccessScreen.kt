/*
 * Contract deciding whether the success screen appears for a given authentication flow.
 */
package com.cylara.identity.logic

import com.cylara.identity.model.AuthenticationFlow

fun interface ShouldShowSuccessScreen {
    operator fun invoke(authFlow: AuthenticationFlow): Boolean
}
