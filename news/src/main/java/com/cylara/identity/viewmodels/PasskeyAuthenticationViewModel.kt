/*
 * Declares how passkey sign-in, which yields a profile, is completed: either from a parsed
 * response or from an error JSON string.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.passkey.PasskeyAuthenticationResponse
import com.cylara.identity.viewmodels.passkey.BasePasskeyViewModel

interface PasskeyAuthenticationViewModel : BasePasskeyViewModel<ProfileModel> {
    fun finalizeAuthentication(response: PasskeyAuthenticationResponse)
    fun finalizeAuthentication(errorJson: String)
}
