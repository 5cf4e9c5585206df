package com.cylara.identity.android.passkey

import android.content.Context

import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.CreateCredentialCancellationException

import com.cylara.identity.android.ext.asCreateJson
import com.cylara.identity.android.ext.fixBase64Encoding
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.passkey.PasskeyCreationResponse
import com.cylara.identity.passkey.PasskeyHandler
import com.cylara.identity.viewmodels.CreatePasskeyViewModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementation of the [PasskeyHandler] for [CreatePasskeyViewModel].
 *
 * Invoke [triggerNativePasskeyFlow] when you are ready to start the Android passkey creation system UI.
 * When a user completes the passkey registration process, the [CreatePasskeyViewModel] will be updated.
 */
internal class CreatePasskeyHandler(
    private val context: Context,
    private val viewModel: CreatePasskeyViewModel,
    private val coroutineScope: CoroutineScope,
) : PasskeyHandler {
    /**
     * Created on first use, from the same context that is later passed to createCredential to show
     * the system UI.
     */
    private val credentialManager by lazy { CredentialManager.create(context) }

    override fun triggerNativePasskeyFlow(data: PasskeyInitResponse) {
        // createCredential suspends until the user finishes the system sheet, so the flow runs in
        // the given scope and never blocks the caller.
        coroutineScope.launch {
            try {
                val request = CreatePublicKeyCredentialRequest(data.asCreateJson())
                // If the returned response is not a public key response, the cast throws and the
                // failure is reported through the catch below as an error.
                val passkeyCredential = credentialManager.createCredential(
                    context = context,
                    request = request,
                ) as CreatePublicKeyCredentialResponse

                viewModel.finalizeCreation(passkeyCredential.asPasskeyCreationResponse())
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // A user dismissing the sheet is routed to onRequestCancelled, so it is not shown
                // as a creation error.
                if (e is CreateCredentialCancellationException) {
                    viewModel.onRequestCancelled()
                } else {
                    // A throwable without a message is reported as an empty error string.
                    viewModel.finalizeCreation(errorJson = e.message.orEmpty())
                }
            }
        }
    }

    private fun CreatePublicKeyCredentialResponse.asPasskeyCreationResponse(): PasskeyCreationResponse {
        // Decode failures are wrapped with the raw registration JSON, and the catch in
        // triggerNativePasskeyFlow turns them into an error result.
        val response = try {
            this.registrationResponseJson.decodeFromString<PasskeyCreationResponse>()
        } catch (e: Throwable) {
            throw ParseException(this.registrationResponseJson, e)
        }
        // All other decoded fields are passed through unchanged.
        return response.copy(
            response = response.response.copy(
                // Normalize the Base64 encoding of the attestationObject property
                attestationObject = response.response.attestationObject.fixBase64Encoding(),
            ),
        )
    }
}

/**
 * Allows you to create a passkey handler that can be used to trigger the Android passkey creation process.
 *
 * @param context The context of the activity that will trigger the passkey creation process.
 * @param viewModel A view model instance to finalize the creation.
 * @param coroutineScope An activity scoped coroutine scope.
 *
 * @return A [PasskeyHandler] instance.
 */
fun CreatePasskeyRegistrationHandler(
    context: Context,
    viewModel: CreatePasskeyViewModel,
    coroutineScope: CoroutineScope,
): PasskeyHandler = CreatePasskeyHandler(context, viewModel, coroutineScope)
