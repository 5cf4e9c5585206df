package com.cylara.identity.android.auth.facebook

import androidx.core.os.bundleOf
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** What the identity service needs from a Facebook login besides the token: the account's email. */
data class FacebookAuthData(val email: String)

/** Waits for the result of the Facebook login started on [callbackManager]'s activity. */
suspend fun getFacebookToken(callbackManager: CallbackManager): LoginResult = suspendCancellableCoroutine { continuation ->
    LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) = continuation.resume(result)
        override fun onCancel() {
            // Cancels the coroutine, so the caller gets a CancellationException instead of a
            // result.
            continuation.cancel()
        }
        override fun onError(error: FacebookException) = continuation.resumeWithException(error)
    })
}

/** Asks the Graph API for the email of the account this token belongs to. */
suspend fun AccessToken.getFacebookAuthData(): FacebookAuthData = suspendCancellableCoroutine { continuation ->
    GraphRequest.newMeRequest(this) { json, response ->
        val email = json?.optString("email").orEmpty()
        if (email.isEmpty()) {
            continuation.resumeWithException(FacebookException(response?.error?.errorMessage ?: "The Facebook account has no email"))
        } else {
            continuation.resume(FacebookAuthData(email))
        }
    }.apply {
        // The /me request returns only the fields asked for, so without this no email comes back.
        parameters = bundleOf("fields" to "email")
    }.executeAsync()
}
