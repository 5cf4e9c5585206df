/*
 * Contract deciding whether the create-passkey screen appears, from the flow, the sign-in type and
 * the caller's prompt flag.
 */
package com.cylara.identity.logic

import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.SignInType

fun interface ShouldShowCreatePasskeyScreen {
    operator fun invoke(
        authFlow: AuthenticationFlow,
        signInType: SignInType,
        shouldPromptForPasskey: Boolean
    ): Boolean
}
