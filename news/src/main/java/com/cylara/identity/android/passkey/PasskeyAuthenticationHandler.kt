/*
 * Runs the Android Credential Manager passkey sign-in and reports the outcome to a
 * PasskeyAuthenticationViewModel. triggerNativePasskeyFlow builds a public-key credential request
 * from the server's init response and fetches a credential in the given scope. It then decodes the
 * returned JSON, normalizes its Base64 fields and passes the result to finalizeAuthentication.
 * Dismissal or having no credential goes to onRequestCancelled, and other failures go to
 * finalizeAuthentication as errorJson.
 */
package com.cylara.identity.android.passkey

import android.content.Context

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException

import com.cylara.identity.android.ext.asAuthenticationJson
import com.cylara.identity.android.ext.fixBase64Encoding
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.passkey.PasskeyAuthenticationResponse
import com.cylara.identity.passkey.PasskeyHandler
import com.cylara.identity.viewmodels.PasskeyAuthenticationViewModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "PasskeyAuthenticationHa"

internal class PasskeyAuthenticationHandlerImpl(
    internal val context: Context,
    internal val viewModel: PasskeyAuthenticationViewModel,
    private val coroutineScope: CoroutineScope,
) : PasskeyHandler {
    /**
     * Built on first use, so the credential manager is created only when a flow is triggered.
     */
    internal val credentialManager by lazy { CredentialManager.create(context) }

    override fun triggerNativePasskeyFlow(data: PasskeyInitResponse) {
        coroutineScope.launch {
            try {
                val option = GetPublicKeyCredentialOption(data.asAuthenticationJson())
                val request = GetCredentialRequest(listOf(option))
                // A credential of any other type fails the cast, and that error takes the generic
                // error branch below.
                val credential = credentialManager.getCredential(context, request).credential as PublicKeyCredential

                viewModel.finalizeAuthentication(credential.asPasskeyAuthenticationResponse())
            } catch (e: Throwable) {
                // Coroutine cancellation is rethrown so the job stops instead of being reported as
                // an error.
                if (e is CancellationException) throw e
                // Having no credential is handled the same as the user dismissing the prompt.
                if (e is GetCredentialCancellationException ||
                    e is NoCredentialException) {
                    viewModel.onRequestCancelled()
                } else {
                    // A null message is sent as an empty string.
                    viewModel.finalizeAuthentication(errorJson = e.message.orEmpty())
                }
            }
        }
    }

    private fun PublicKeyCredential.asPasskeyAuthenticationResponse(): PasskeyAuthenticationResponse {
        val response = try {
            this.authenticationResponseJson.decodeFromString<PasskeyAuthenticationResponse>()
        } catch (e: Throwable) {
            // The ParseException carries the raw JSON and, thrown inside the try above, reaches
            // finalizeAuthentication as errorJson.
            throw ParseException(this.authenticationResponseJson, e)
        }
        // Only authenticatorData and signature are re-encoded, and every other decoded field is
        // kept unchanged.
        return response.copy(
            response = response.response.copy(
                // Normalize the Base64 encoding of the authenticatorData and signature properties
                authenticatorData = response.response.authenticatorData.fixBase64Encoding(),
                signature = response.response.signature.fixBase64Encoding()
            ),
        )
    }
}

/**
 * Allows you to create a passkey authentication handler that can be used to trigger the Android passkey authentication process.
 *
 * @param context The context of the activity that will trigger the passkey authentication process.
 * @param viewModel A view model instance to finalize the authentication.
 * @param coroutineScope An activity scoped coroutine scope.
 *
 * @return A [PasskeyHandler] instance.
 */
fun PasskeyAuthenticationHandler(
    context: Context,
    viewModel: PasskeyAuthenticationViewModel,
    coroutineScope: CoroutineScope,
): PasskeyHandler = PasskeyAuthenticationHandlerImpl(context, viewModel, coroutineScope)
