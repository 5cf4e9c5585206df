/*
 * Wires a Google sign-in button into a fragment through three stages in turn: the last signed-in
 * account, then a One Tap request, then the sign-in intent flow. setUpLoginWithGoogle registers
 * two activity-result launchers up front. On each click it tries the cached account first, and
 * each stage's failure callback starts the next. A stage that succeeds passes the ID token and
 * email to onCredentials. Caught ApiExceptions are logged; the final stage reports only statuses
 * other than interrupted or canceled through onFailure. Both launchers are created during setup
 * rather than inside the click handler, because AndroidX requires result registration before the
 * fragment is started.
 */
package com.cylara.identity.android.auth.google

import android.app.PendingIntent
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.cylara.identity.config.GoogleAuthenticationConfig

// Status codes after which the flow may fall back to the legacy sign-in.
private val RECOVERABLE_STATUS_CODE = setOf(CommonStatusCodes.INTERRUPTED, CommonStatusCodes.CANCELED)

/**
 * Sets up Google sign-in on [buttonContinueGoogle] and passes the token and email to [onCredentials] on success.
 */
fun setUpLoginWithGoogle(
    fragment: Fragment,
    authConfig: GoogleAuthenticationConfig,
    buttonContinueGoogle: View,
    clickCallback: () -> Unit,
    onFailure: (exception: Exception) -> Unit,
    onCredentials: (token: String, email: String) -> Unit
) {
    // With no attached activity, nothing is registered and the button gets no listener.
    val activity = fragment.activity ?: return
    val signInClient = Identity.getSignInClient(activity)

    // The legacy flow is the last stage, so interrupted or canceled results end quietly; only
    // other statuses reach onFailure.
    val legacySignInResult = registerGoogleSignInResult(fragment, signInClient, onCredentials) { exception ->
        if (exception.statusCode !in RECOVERABLE_STATUS_CODE) {
            onFailure(exception)
        }
    }

    // An interrupted or canceled One Tap result falls back to the legacy intent instead of being
    // reported.
    val oneTapSignInResult = registerGoogleSignInResult(fragment, signInClient, onCredentials) { exception ->
        if (exception.statusCode in RECOVERABLE_STATUS_CODE) {
            launchLegacySignIn(activity, authConfig, signInClient, legacySignInResult, onFailure)
        } else {
            onFailure(exception)
        }
    }

    buttonContinueGoogle.setOnClickListener {
        clickCallback()
        // The cached account is tried before any UI is shown; its failure lambda begins One Tap.
        getLastSignedAccount(activity, onCredentials) {
            launchOneTapSignIn(activity, authConfig, signInClient, oneTapSignInResult) {
                // One Tap failing to start passes no exception, so the legacy flow is tried
                // whatever the cause.
                launchLegacySignIn(activity, authConfig, signInClient, legacySignInResult, onFailure)
            }
        }
    }
}

private fun getLastSignedAccount(
    fragmentActivity: FragmentActivity,
    onCredentials: (String, String) -> Unit,
    onFailure: () -> Unit
) {
    runGoogleActionCatching(onFailure = { onFailure() }) {
        val account = GoogleSignIn.getLastSignedInAccount(fragmentActivity)
        // A missing account and an account lacking a token or email both become a null pair, so
        // they take the same failure path.
        val (idToken, email) = if (account != null) {
            val idToken = account.idToken
            val email = account.email
            idToken to email
        } else {
            null to null
        }

        if (idToken == null || email == null) {
            onFailure()
        } else {
            onCredentials(idToken, email)
        }
    }
}

/**
 * Starts the One Tap sign-in flow; [onFailure] is called when it cannot be started.
 */
fun launchOneTapSignIn(
    fragmentActivity: FragmentActivity,
    authConfig: GoogleAuthenticationConfig,
    client: SignInClient,
    oneTapSignInResult: ActivityResultLauncher<IntentSenderRequest>,
    onFailure: () -> Unit
) {
    runGoogleActionCatching(onFailure = { onFailure() }) {
        client.beginSignIn(
            createGoogleBeginSignInRequest(authConfig)
        )
            .addOnFailureListener(fragmentActivity) { onFailure() }
            .addOnSuccessListener(fragmentActivity) { result ->
                oneTapSignInResult.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
            }
    }
}

/**
 * Starts the Google sign-in intent flow, used as a fallback when One Tap sign-in is not available.
 */
fun launchLegacySignIn(
    fragmentActivity: FragmentActivity,
    authConfig: GoogleAuthenticationConfig,
    client: SignInClient,
    legacySignInResult: ActivityResultLauncher<IntentSenderRequest>,
    onFailure: (exception: Exception) -> Unit
) {
    runGoogleActionCatching(onFailure = { throwable ->
        onFailure(throwable)
    }) {
        // On success the pending intent is launched; a task failure passes its exception straight
        // to onFailure.
        client.getSignInIntent(
            createGoogleSignInIntent(authConfig)
        )
            .addOnFailureListener(fragmentActivity, OnFailureListener { e: Exception ->
                onFailure(e)
            })
            .addOnSuccessListener(fragmentActivity) { result: PendingIntent ->
                legacySignInResult.launch(IntentSenderRequest.Builder(result.intentSender).build())
            }
    }
}

/**
 * Only ApiException is caught, and other exceptions propagate. The block's value is returned, or
 * onFailure's value after a caught error; the default onFailure returns null.
 */
private inline fun <T> runGoogleActionCatching(
    onFailure: (exception: ApiException) -> T? = { null },
    block: () -> T
): T? {
    return try {
        block()
    } catch (throwable: ApiException) {
        Log.e("GoogleAuthError", "$throwable", throwable)
        onFailure(throwable)
    }
}

private fun registerGoogleSignInResult(
    fragment: Fragment,
    client: SignInClient,
    onCredentials: (token: String, email: String) -> Unit,
    onFailure: (exception: ApiException) -> Unit = { }
): ActivityResultLauncher<IntentSenderRequest> {
    return fragment.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        try {
            // This throws ApiException when the result holds no credential, for example with a
            // CANCELED status after the user dismisses the sheet, which routes to onFailure.
            val googleCredential = client.getSignInCredentialFromIntent(result.data)
            val token = googleCredential.googleIdToken
            val email = googleCredential.id
            // If either value is null, neither callback runs.
            if (token != null && email != null) {
                onCredentials(token, email)
            }
        } catch (throwable: ApiException) {
            Log.e("GoogleAuthError", "$throwable", throwable)
            onFailure(throwable)
        }
    }
}

/**
 * The server client ID makes the issued ID token target that backend client.
 */
private fun createGoogleSignInIntent(authConfig: GoogleAuthenticationConfig) =
    GetSignInIntentRequest.builder()
        .setServerClientId(authConfig.clientId)
        .build()

private fun createGoogleBeginSignInRequest(authConfig: GoogleAuthenticationConfig) =
    BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(
        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
            .setSupported(true)
            .setServerClientId(authConfig.clientId)
            .setFilterByAuthorizedAccounts(false)
            .build()
    )
        .build()
