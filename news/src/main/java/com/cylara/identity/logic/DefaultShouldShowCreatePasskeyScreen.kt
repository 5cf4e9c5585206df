/*
 * Decides whether to offer passkey creation: true only for a LOGIN flow with EMAIL_ONLY sign-in,
 * when the caller requests a passkey prompt and the remote passkey flag is on; any other
 * combination gives false.
 */
package com.cylara.identity.logic

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.SignInType

class DefaultShouldShowCreatePasskeyScreen(
    private val remoteConfigDataSource: RemoteConfigDataSource
) : ShouldShowCreatePasskeyScreen {
    override fun invoke(
        authFlow: AuthenticationFlow,
        signInType: SignInType,
        shouldPromptForPasskey: Boolean
    ): Boolean {
        return authFlow == AuthenticationFlow.LOGIN &&
                signInType == SignInType.EMAIL_ONLY &&
                shouldPromptForPasskey &&
                remoteConfigDataSource.isPasskeyFlowEnabled
    }
}
